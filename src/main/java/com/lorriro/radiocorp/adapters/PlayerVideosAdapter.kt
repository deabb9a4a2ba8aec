/*
 * Presents a paged list of ContentItemBase items as header rows, video rows or plain text rows.
 * getItemViewType sorts each item by its runtime class, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder binds it only when the item has the type that holder needs. Both
 * HomepageArticle and HomepageCampaign get the video row. Video rows show a title and a landscape
 * preview image and report taps through the Article listener, and they set no category text.
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorriro.radiocorp.base.HeaderViewHolder
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.core.models.homepage.HomepageArticle
import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.lorriro.radiocorp.databinding.RvHeaderviewBinding
import com.lorriro.radiocorp.databinding.RvVideoBinding
import com.lorriro.radiocorp.models.HeaderContentItem

class PlayerVideosAdapter(
    private val clickListener: Article.OnArticleClickedListener,
    diffCallback: DiffUtil.ItemCallback<ContentItemBase>
) : PagingDataAdapter<ContentItemBase, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Codes shared by getItemViewType and onCreateViewHolder, so a change to one set of values
     * must be matched in the other.
     */
    private val VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_ARTICLE = 1
    private val VIEW_TYPE_CONTENT = 2

    /**
     * A null placeholder from getItem, or any subtype not listed, falls through to
     * VIEW_TYPE_CONTENT and is shown as plain text.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is HeaderContentItem -> VIEW_TYPE_HEADER
            is HomepageArticle -> VIEW_TYPE_ARTICLE
            is HomepageCampaign -> VIEW_TYPE_ARTICLE
            else -> VIEW_TYPE_CONTENT
        }
    }

    override
    /**
     * Layouts are inflated without attaching to the parent, leaving that to RecyclerView. Any
     * unknown code throws.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(
                    RvHeaderviewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_ARTICLE -> VideoViewHolder(
                RvVideoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            VIEW_TYPE_CONTENT -> {
                // A plain TextView created in code, with no layout params set here.
                ContentItemViewHolder(TextView(parent.context))
            }
            else -> throw IllegalArgumentException("Unknown viewtype")
        }
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item's type is checked again before binding. If it does not match the holder, for
        // example when the item is null, nothing is bound and the row keeps its previous content.
        val homepageContent = getItem(position)
        when (holder) {
            is ContentItemViewHolder -> holder.bind(homepageContent)
            is VideoViewHolder -> {
                if (homepageContent is Article) {
                    holder.bind(clickListener, homepageContent)
                }
            }
            is HeaderViewHolder -> {
                if (homepageContent is HeaderContentItem) {
                    holder.bind(homepageContent.title)
                }
            }
        }
    }

    class ContentItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ContentItemBase?) {
            // A null item (a placeholder) clears whatever text the recycled view last showed.
            (itemView as TextView).text = item?.title
        }
    }

    class VideoViewHolder(private val viewBinding: RvVideoBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(clickListener: Article.OnArticleClickedListener, item: Article) {
            // Replaced on every bind so the row reports the article it currently shows.
            viewBinding.root.setOnClickListener {
                clickListener.onArticleClicked(item)
            }
            viewBinding.title.text = item.title
            // Glide drops the view's earlier request when a new load targets it, which matters
            // when rows are recycled.
            Glide.with(viewBinding.image).load(item.previewLandscape).into(viewBinding.image)
        }
    }
}
