/*
 * Keeps its own list of Article items and shows each one as a poster with a title and a portrait
 * image, reporting taps to the listener. updateData replaces the whole list and tells RecyclerView
 * that everything changed, so every visible row is bound again and nothing is diffed.
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.databinding.RvPosterBinding

class PosterAdapter(
    val listener: Article.OnArticleClickedListener
) : RecyclerView.Adapter<PosterAdapter.PosterViewHolder>() {

    /**
     * Changed only by updateData, so getItemCount and onBindViewHolder always read the same
     * contents.
     */
    private val data = mutableListOf<Article>()

    /**
     * Clears the list before adding, so passing an empty list empties the adapter. The items are
     * copied into the adapter's own list, so later changes to the caller's list do not appear
     * until updateData is called again.
     */
    fun updateData(items: List<Article>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        return PosterViewHolder(
            RvPosterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        holder.bind(data[position], listener)
    }

    override fun getItemCount(): Int = data.size

    class PosterViewHolder(
        private val viewBinding: RvPosterBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: Article, listener: Article.OnArticleClickedListener) {
            // Set on every bind so a reused poster reports its current article.
            viewBinding.root.setOnClickListener {
                listener.onArticleClicked(item)
            }
            viewBinding.title.text = item.title
            Glide.with(viewBinding.backgroundImage).load(item.previewPortrait)
                .into(viewBinding.backgroundImage)
        }
    }
}
