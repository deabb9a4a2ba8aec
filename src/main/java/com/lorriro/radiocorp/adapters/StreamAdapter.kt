/*
 * Lists radio streams with a play or pause control on each row, and uses ListAdapter so that each
 * submitted list is diffed through StreamDiffUtil. The active stream and the player's playback
 * state are kept outside the list, and changing either one redraws every row. Each bind compares
 * its row's stream with the active one to decide whether to show a loading spinner, a pause button
 * or a play button. Taps on the control go back to the listener with that row's stream.
 */
package com.lorriro.radiocorp.adapters

import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.databinding.RvStreamItemBinding

class StreamAdapter(private val onStreamControlClickedListener: OnStreamControlClickedListener) :
    ListAdapter<Stream, StreamAdapter.StreamViewHolder>(StreamDiffUtil) {

    /**
     * While this is null no row counts as active, so every row shows the play button.
     */
    private var activeStream: Stream? = null
    /**
     * Holds a PlaybackStateCompat state constant and starts at STATE_NONE, which gives neither the
     * pause button nor the spinner.
     */
    private var playerState: Int = PlaybackStateCompat.STATE_NONE

    fun updatePlayerState(newState: Int) {
        playerState = newState
        notifyDataSetChanged()
    }

    fun updateActiveStream(newActiveStream: Stream?) {
        notifyDataSetChanged()
        activeStream = newActiveStream
        notifyDataSetChanged()
    }

    class StreamViewHolder(private val viewBinding: RvStreamItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(
            stream: Stream,
            activeStream: Stream?,
            playerState: Int,
            onStreamControlClickedListener: OnStreamControlClickedListener
        ) {
            // Uses Stream's own equals, so a row counts as active only when its stream equals the
            // stored active stream.
            val isActiveStream = stream == activeStream
            // Example: if this row is active and the state is STATE_BUFFERING, showLoading is true
            // and showPause is false, so the spinner takes the control's place. With
            // STATE_PLAYING, the control shows the pause drawable. Every other row always shows
            // play.
            val showPause = isActiveStream && playerState == PlaybackStateCompat.STATE_PLAYING
            val showLoading = isActiveStream &&
                    (playerState == PlaybackStateCompat.STATE_CONNECTING || playerState == PlaybackStateCompat.STATE_BUFFERING)

            viewBinding.streamLoading.isIndeterminate = showLoading
            viewBinding.streamLoading.visibility = if (showLoading) View.VISIBLE else View.GONE
            // The spinner and the control are never visible together, because both visibilities
            // come from the same showLoading flag.
            viewBinding.playerControl.visibility = if (showLoading) View.GONE else View.VISIBLE
            viewBinding.playerControl.setBackgroundResource(if (showPause) R.drawable.btn_pause else R.drawable.btn_play)

            Glide.with(itemView).load(stream.streamImage).into(viewBinding.streamArtwork)
            viewBinding.playerControl.setOnClickListener {
                onStreamControlClickedListener.onStreamControlClicked(stream)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamViewHolder {
        return StreamViewHolder(
            RvStreamItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: StreamViewHolder, position: Int) {
        holder.bind(getItem(position), activeStream, playerState, onStreamControlClickedListener)
    }

    interface OnStreamControlClickedListener {
        fun onStreamControlClicked(stream: Stream)
    }

    object StreamDiffUtil : DiffUtil.ItemCallback<Stream>() {
        override fun areItemsTheSame(oldItem: Stream, newItem: Stream): Boolean {
            // Rows match by id, so a changed stream that keeps its id is redrawn in place instead
            // of being removed and inserted again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Stream, newItem: Stream): Boolean {
            return oldItem == newItem
        }
    }
}
