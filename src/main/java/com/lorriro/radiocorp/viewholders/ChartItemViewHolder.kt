/*
 * Fills a chart row's card from one entry: artist, title, position text, a trend icon and the
 * Glide-loaded cover. A tap reports the entry to the optional listener, then opens the track in
 * the card.
 */
package com.lorriro.radiocorp.viewholders

import com.bumptech.glide.Glide
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.base.BaseViewHolder
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import com.lorriro.radiocorp.databinding.RvChartItemBinding

class ChartItemViewHolder(viewBinding: RvChartItemBinding): BaseViewHolder<RvChartItemBinding, HomepageChartTrack>(viewBinding) {

    override fun bind(data: HomepageChartTrack, clickListener: ((HomepageChartTrack) -> Unit)?) {
        with(viewBinding){
            trackView.artist.text = data.artist
            trackView.songTitle.text = data.title
            trackView.position.text = data.orderNum
            // Only the exact lowercase strings "up" and "down" pick arrows; any other status, null
            // included, gets the flat line icon.
            Glide.with(trackView.positionIndicator)
                .load(when(data.status){
                    "up" -> R.drawable.ic_up
                    "down" -> R.drawable.ic_down
                    else -> R.drawable.ic_line
                })
                .into(trackView.positionIndicator)
            Glide.with(trackView.albumCoverImage).load(data.image).into(trackView.albumCoverImage)
            // A recycled card may still show the previous entry's embed, so it is closed before
            // the new song is set.
            root.closeEmbed()
            root.song = data
            root.setOnClickListener {
                clickListener?.invoke(data)
                root.openEmbed()
            }
        }
    }

    fun pausePlayback(){
        viewBinding.trackView.closeEmbed()
    }
}
