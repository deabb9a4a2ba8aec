/*
 * Shows a list of articles as small posters, each with its title and a thumbnail loaded through
 * Glide, and passes taps to the listener given at construction. updateData replaces the whole
 * backing list and redraws every row. onBindViewHolder then picks each row's article from that
 * list by position.
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.databinding.RvPosterSmallBinding

class SmallPosterAdapter(private val listener: Article.OnArticleClickedListener) :
    RecyclerView.Adapter<SmallPosterAdapter.SmallPosterViewHolder>() {

    /**
     * Only updateData changes this list, and it follows each change with a full notify, so the
     * positions read in onBindViewHolder match the current contents.
     */
    private val data = mutableListOf<Article>()

    fun updateData(items: List<Article>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    class SmallPosterViewHolder(private val viewBinding: RvPosterSmallBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: Article, listener: Article.OnArticleClickedListener) {
            with(viewBinding) {
                // The click listener is set again on every bind, so a recycled holder reports the
                // article it shows now, not the one it was first bound to.
                root.setOnClickListener {
                    listener.onArticleClicked(item)
                }
                title.text = item.title
                Glide.with(backgroundImage).load(item.playlistThumbnail)
                    .into(backgroundImage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallPosterViewHolder {
        return SmallPosterViewHolder(
            RvPosterSmallBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SmallPosterViewHolder, position: Int) {
        holder.bind(data[position], listener)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
