/*
 * Lists articles the same way as ArticleAdapter but can put a header row carrying a title ahead of
 * them. The header exists only while title is non-empty. getItemCount, getItemViewType and
 * onBindViewHolder each apply that same test, so every article position shifts by one while the
 * header is shown. Assigning title tells RecyclerView whether the header row was inserted, removed
 * or changed, and updateData replaces the articles and redraws all rows.
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.base.HeaderViewHolder
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.databinding.RvArticleBinding
import com.lorriro.radiocorp.databinding.RvHeaderviewBinding
import java.util.Locale

class ArticleAdapterWithHeader(private val clickListener: Article.OnArticleClickedListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_CONTENT = 1

    private val data = mutableListOf<Article>()

    fun updateData(items: List<Article>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * The header sits at position 0 while a title is set: a title set or cleared inserts or
     * removes that row, a changed title refreshes it.
     */
    var title: String = ""
        set(value) {
            val hadHeader = field.isNotEmpty()
            // The new value is stored before notifying, so the item count RecyclerView reads back
            // already reflects the header's new state; e.g. "" to "News" has hadHeader false and a
            // non-empty value, so row 0 is inserted.
            field = value
            when {
                hadHeader == value.isNotEmpty() -> notifyItemChanged(0)
                hadHeader -> notifyItemRemoved(0)
                else -> notifyItemInserted(0)
            }
        }

    class ArticleViewHolder(private val viewBinding: RvArticleBinding): RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(clickListener: Article.OnArticleClickedListener, data: Article) {
            with(viewBinding) {
                root.setOnClickListener { clickListener.onArticleClicked(data) }
                title.text = data.title
                category.text = data.categoryTranslated.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
                Glide.with(image).load(data.previewLandscape).into(image)
            }
        }
    }

    // The header takes the first position only while a title is set
    override fun getItemCount() = data.size + if (title.isNotEmpty()) 1 else 0

    override fun getItemViewType(position: Int) = if (title.isNotEmpty() && position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_CONTENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER)
            HeaderViewHolder(RvHeaderviewBinding.inflate(inflater, parent, false))
        else
            ArticleViewHolder(RvArticleBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Article positions drop the header offset: with a title and three articles, position 2
        // binds data[1], while without a title position 2 binds data[2].
        when (holder) {
            is HeaderViewHolder -> holder.bind(title)
            is ArticleViewHolder -> holder.bind(clickListener, data[position - if (title.isNotEmpty()) 1 else 0])
        }
    }
}
