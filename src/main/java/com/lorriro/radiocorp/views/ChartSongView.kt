/*
 * Card that shows one chart track and can open it: it inflates its own layout into itself and
 * exposes the inner text and image views for binders to fill. The song must be set before
 * openEmbed runs, because the getter throws a NullPointerException until the first assignment.
 * Opening prefers an installed app that handles the track URI and falls back to an inline web view
 * showing the embed page; closeEmbed hides that web view again.
 */
package com.lorriro.radiocorp.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import com.lorriro.radiocorp.databinding.ChartSongViewBinding

class ChartSongView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                defStyleAttr: Int = R.attr.materialCardViewStyle) :
    MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: ChartSongViewBinding

    init {
        binding = ChartSongViewBinding.inflate(LayoutInflater.from(context), this)
        binding.embedWebview.settings.javaScriptEnabled = true
    }

    val artist: TextView get() = binding.artist
    val songTitle: TextView get() = binding.songtitle
    val position: TextView get() = binding.position
    val positionIndicator: ImageView get() = binding.positionChangeIndicator
    val albumCoverImage: ImageView get() = binding.albumCover

    private var _song: HomepageChartTrack? = null
    var song: HomepageChartTrack
        get() = _song!!
        set(value) {
            _song = value
        }

    fun openEmbed() {
        val openInNativeAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(song.trackUri))
        // resolveActivity returns null when no installed activity can handle the URI, which sends
        // control to the in-card embed instead.
        if(openInNativeAppIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(openInNativeAppIntent)
        }else{
            with(binding.embedWebview) {
                visibility = View.VISIBLE
                loadUrl(song.embed)
            }
        }
    }

    fun closeEmbed() {
        with(binding.embedWebview) {
            // Because of this check, calling it on every bind costs nothing for hidden views.
            // Loading a blank page drops the old embed page.
            if(visibility == View.VISIBLE){
                visibility = View.GONE
                loadUrl("about:blank")
            }
        }
    }

}
