/*
 * Shows a paged list of ContentItemBase items in a RecyclerView, choosing one of three row layouts
 * for each item. getItemViewType maps the item's runtime class to a view-type code,
 * onCreateViewHolder turns that code into a holder, and onBindViewHolder fills the holder only
 * when the item has the type that holder expects. HomepageArticle and HomepageCampaign items both
 * get the article row. Article rows report taps to the listener given to the constructor, and the
 * diff callback goes straight to PagingDataAdapter, which uses it to work out list updates.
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
import com.lorriro.radiocorp.databinding.RvArticleBinding
import com.lorriro.radiocorp.databinding.RvHeaderviewBinding
import com.lorriro.radiocorp.models.HeaderContentItem

import java.util.Locale

class ContentItemAdapter(
    private val clickListener: Article.OnArticleClickedListener,
    diffCallback: DiffUtil.ItemCallback<ContentItemBase>
) : PagingDataAdapter<ContentItemBase, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * View-type codes. getItemViewType returns them and onCreateViewHolder switches on them, so
     * both methods must use the same three values.
     */
    private val VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_ARTICLE = 1
    private val VIEW_TYPE_CONTENT = 2

    /**
     * getItem returns null for a placeholder. Null matches none of the is-checks, so it falls to
     * VIEW_TYPE_CONTENT, as does any ContentItemBase subtype not named here.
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
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the row
     * itself. The else branch is reached only by a code other than the three constants.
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
            VIEW_TYPE_ARTICLE -> ArticleViewHolder(
                RvArticleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            VIEW_TYPE_CONTENT -> {
                // A bare TextView built in code, with no layout params or styling set here.
                ContentItemViewHolder(TextView(parent.context))
            }
            else -> throw IllegalArgumentException("Unknown viewtype")
        }
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by the holder's class. The extra is-check on the item means a null item or
        // one of another type is not bound, and the holder keeps whatever it showed before.
        val homepageContent = getItem(position)
        when (holder) {
            is ContentItemViewHolder -> holder.bind(homepageContent)
            is ArticleViewHolder -> {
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
            // A null item (a placeholder) clears the text from the previous binding.
            (itemView as TextView).text = item?.title
        }
    }

    class ArticleViewHolder(private val viewBinding: RvArticleBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(clickListener: Article.OnArticleClickedListener, item: Article) {
            // The listener is set again on every bind, so a recycled row reports the article it
            // shows now and not an earlier one.
            viewBinding.root.setOnClickListener {
                clickListener.onArticleClicked(item)
            }
            viewBinding.title.text = item.title
            // Only the first character is title-cased, using the default locale. For example,
            // "news" becomes "News" and "Sport" stays as it is; an empty string stays empty.
            viewBinding.category.text = (item.categoryTranslated.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
            })
            // Loading into the same ImageView replaces any earlier Glide request for it, so a
            // recycled row does not end up with an older image.
            Glide.with(viewBinding.image).load(item.previewLandscape).into(viewBinding.image)
        }
    }
}
