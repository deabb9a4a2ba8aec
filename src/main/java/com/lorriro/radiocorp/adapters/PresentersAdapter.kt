/*
 * Shows presenter profile images as fixed-size circular thumbnails and reports a tapped Presenter
 * through OnPresenterClickedListener. The rows are plain ImageViews built in code instead of
 * inflated layouts, and ListAdapter diffs each submitted list with the nested DIFF_CALLBACK.
 */
package com.lorriro.radiocorp.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorriro.radiocorp.core.models.Presenter
import com.lorriro.radiocorp.core.util.dp

class PresentersAdapter(
    private val clickListener: OnPresenterClickedListener
) : ListAdapter<Presenter, PresentersAdapter.PresenterViewHolder>(DIFF_CALLBACK) {

    interface OnPresenterClickedListener {
        fun presenterClicked(clickedPresenter: Presenter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresenterViewHolder {
        val v = ImageView(parent.context)
        // Every thumbnail gets the same fixed size, 56.dp by 56.dp.
        v.layoutParams = LinearLayout.LayoutParams(56.dp, 56.dp)
        return PresenterViewHolder(v)
    }

    override fun onBindViewHolder(holder: PresenterViewHolder, position: Int) {
        holder.bind(getItem(position), clickListener)
    }

    class PresenterViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        fun bind(presenter: Presenter, clickListener: OnPresenterClickedListener) {
            (itemView as ImageView).apply {
                // Set again on each bind so a recycled view reports the presenter it shows now.
                setOnClickListener {
                    clickListener.presenterClicked(presenter)
                }
                // The image is cropped to a circle, and a new load replaces any pending load for
                // this view.
                Glide.with(this).load(presenter.profileImage).circleCrop().into(this)
            }
        }
    }

    /**
     * Items count as the same when their ids match, so an id change is handled as a removal plus
     * an insertion. Contents are compared with equals, and any difference equals finds causes that
     * row to be bound again.
     */
    object DIFF_CALLBACK : DiffUtil.ItemCallback<Presenter>() {
        override fun areItemsTheSame(old: Presenter, new: Presenter): Boolean {
            return old.id == new.id
        }

        override fun areContentsTheSame(old: Presenter, new: Presenter): Boolean {
            return old == new
        }
    }
}
