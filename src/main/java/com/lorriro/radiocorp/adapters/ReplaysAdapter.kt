/*
 * Lists replays and marks the one the player is currently playing with a play/pause button, a
 * progress slider and a loading indicator. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK by id and equality. Setting playerState notifies only the rows of the previously
 * and newly playing replay, and each bind reads the adapter's current playerState to decide how
 * its row looks. Button taps and the end of a slider drag go to the ReplayInteractionsListener
 * together with that row's replay.
 */
package com.lorriro.radiocorp.adapters

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.util.DateTimeFormatter
import com.lorriro.radiocorp.databinding.RvReplayBinding
import com.lorriro.radiocorp.tritonplayer.PlayerState
import com.lorriro.radiocorp.tritonplayer.playable.ReplayPlayable
import java.text.SimpleDateFormat
import java.util.Date

class ReplaysAdapter(

    private val replayInteractionsListener: ReplayInteractionsListener
) : ListAdapter<Replay, ReplaysAdapter.ReplayViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds the latest player state, which every bind reads; rows whose replay is not the current
     * media show the idle look.
     */
    var playerState: PlayerState? = null
        set(value) = run {

            // Update previous one
            field?.let { previousState ->
                previousState.currentMedia?.let { playable ->
                    if (playable is ReplayPlayable && playable != value?.currentMedia) {
                        // The old replay's row is redrawn only when the player has moved to
                        // different media, so that it drops back to the idle look.
                        val index = currentList.indexOfFirst { playable.replay.id == it.id }
                        notifyItemChanged(index, field)
                    }
                }
            }

            // Update new one
            value?.let { playerState ->
                playerState.currentMedia?.let { playable ->
                    if (playable is ReplayPlayable) {
                        // The current replay's row is notified on every assignment, which keeps
                        // its progress slider and times moving as new states arrive.
                        val index = currentList.indexOfFirst { playable.replay.id == it.id }
                        // The old state passed as payload is not read, because only the
                        // two-argument onBindViewHolder is overridden, so the row gets a full
                        // bind.
                        notifyItemChanged(index, field)
                    }
                }
            }

            // Stored after the notifications; RecyclerView rebinds those rows on a later layout
            // pass, and bind then reads this new value.
            field = value
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplayViewHolder {
        return ReplayViewHolder(RvReplayBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ReplayViewHolder, position: Int) {
        val replay = getItem(position)
        holder.bind(replay, playerState, replayInteractionsListener)
    }

    class ReplayViewHolder(private val viewBinding: RvReplayBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * One formatter per view holder, giving the weekday name, day, month name and 24-hour time
         * in the device's default locale.
         */
        private val dateFormatter = SimpleDateFormat("EEEE d MMMM HH:mm", java.util.Locale.getDefault())

        fun bind(replay: Replay, playerState: PlayerState?, replayInteractionsListener: ReplayInteractionsListener) {

            // Fill date
            viewBinding.date.text = dateFormatter.format(Date().apply { time = replay.startDateTime.timeInMillis })
            viewBinding.playerControl.setOnClickListener {
                replayInteractionsListener.onPlayPauseClicked(replay)
            }
            // Slider values are milliseconds, so the drag label shows them as a time.
            viewBinding.playbackProgressSlider.setLabelFormatter { value: Float ->
                DateTimeFormatter.formatMillisToTime(value.toLong())
            }

            // Determine states
            playerState?.let { state ->
                if (state.currentMedia is ReplayPlayable) {

                    // Rows are matched to the playing replay by id, as in the diff callback.
                    val replayIsCurrent = state.currentMedia.replay.id == replay.id

                    if (replayIsCurrent) {

                        // Configure slider progress
                        val duration = state.metadata?.bundle?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 1L
                        // Capped to the duration, which is 1 ms when the metadata carries none;
                        // for example, position 5000 with duration 4000 shows 4000.
                        val position = state.playbackPosition.coerceAtMost(duration)
                        viewBinding.playbackProgressTime.text = DateTimeFormatter.formatMillisToTime(position)
                        viewBinding.playbackDuration.text = DateTimeFormatter.formatMillisToTime(duration)

                        // Show progress group
                        viewBinding.playbackProgressGroup.visibility = View.VISIBLE
                        viewBinding.date.visibility = View.GONE

                        // The slider is left alone while the user presses it, so an incoming state
                        // does not move the thumb in the middle of a drag; valueTo is set before
                        // value so that the position stays within range.
                        if (duration > 0 && position > -1 && !viewBinding.playbackProgressSlider.isPressed) {
                            viewBinding.playbackProgressSlider.valueTo = duration.toFloat()
                            viewBinding.playbackProgressSlider.value = position.toFloat()
                        }

                    } else {
                        viewBinding.playerControl.setBackgroundResource(R.drawable.btn_play_small)
                        viewBinding.date.visibility = View.VISIBLE
                        viewBinding.playbackProgressGroup.visibility = View.GONE
                    }

                    // Update player play/pause button
                    if (replayIsCurrent && state.playerState == PlaybackStateCompat.STATE_PLAYING) {
                        // For the current replay the icon follows playback, showing pause while
                        // playing and play in any other state; other rows were already set to play
                        // above.
                        viewBinding.playerControl.setBackgroundResource(R.drawable.btn_pause_small)
                    } else if (replayIsCurrent && state.playerState != PlaybackStateCompat.STATE_PLAYING) {
                        viewBinding.playerControl.setBackgroundResource(R.drawable.btn_play_small)
                    }

                    // Show/hide loading
                    viewBinding.replayLoading.visibility = if (replayIsCurrent && (state.playerState == PlaybackStateCompat.STATE_BUFFERING || state.playerState == PlaybackStateCompat.STATE_CONNECTING)) View.VISIBLE else View.GONE
                } else {
                    // Something other than a replay is playing, so this row shows the idle look.
                    viewBinding.playerControl.setBackgroundResource(R.drawable.btn_play_small)
                    viewBinding.date.visibility = View.VISIBLE
                    viewBinding.playbackProgressGroup.visibility = View.GONE
                    viewBinding.replayLoading.visibility = View.GONE
                }
            } ?: run {
                // No player state has arrived yet, so the row shows the idle look.
                viewBinding.playerControl.setBackgroundResource(R.drawable.btn_play_small)
                viewBinding.date.visibility = View.VISIBLE
                viewBinding.playbackProgressGroup.visibility = View.GONE
                viewBinding.replayLoading.visibility = View.GONE
            }

            // Drop listeners from earlier binds so only the current replay is reported
            viewBinding.playbackProgressSlider.clearOnSliderTouchListeners()
            // Only the release of a drag is reported, with the slider's value in milliseconds; the
            // start of a touch does nothing.
            viewBinding.playbackProgressSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {

                override fun onStartTrackingTouch(slider: Slider) { }

                override fun onStopTrackingTouch(slider: Slider) {
                    replayInteractionsListener.onSliderDragged(replay, slider.value)
                 }
             })
        }
    }

    interface ReplayInteractionsListener {

        fun onPlayPauseClicked(replay: Replay)

        fun onSliderDragged(replay: Replay, value: Float)

    }

    /**
     * Rows are the same item when their ids match, and they need a rebind only when equals reports
     * a change.
     */
    object DIFF_CALLBACK : DiffUtil.ItemCallback<Replay>() {

        override fun areItemsTheSame(old: Replay, new: Replay): Boolean {
            return old.id == new.id
        }

        override fun areContentsTheSame(old: Replay, new: Replay): Boolean {
            return old == new
        }
    }
}
