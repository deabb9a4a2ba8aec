/*
 * Shows a list of articles, one row per article, with its title, a capitalised category and a
 * landscape preview image loaded through Glide. updateData replaces the whole list and redraws
 * every row. onBindViewHolder gives each holder the listener passed in at construction, so a tap
 * on a row reports that row's article.
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.databinding.RvArticleBinding
import java.util.Locale

class ArticleAdapter(private val clickListener: Article.OnArticleClickedListener): RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

    private val data = mutableListOf<Article>()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * appear until the next call.
     */
    fun updateData(items: List<Article>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder(RvArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(clickListener, data[position])
    }

    override fun getItemCount() = data.size

    class ArticleViewHolder(private val viewBinding: RvArticleBinding): RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(clickListener: Article.OnArticleClickedListener, item: Article) {
            with(viewBinding) {
                root.setOnClickListener { clickListener.onArticleClicked(item) }
                title.text = item.title
                // Only the first character is title-cased in the default locale, e.g. "sport news"
                // becomes "Sport news"; an empty string stays empty.
                category.text = item.categoryTranslated.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
                Glide.with(image).load(item.previewLandscape).into(image)
            }
        }
    }
}
