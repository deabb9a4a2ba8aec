/*
 * A fragment that shows player controls: previous and next stream, play or pause, thumbs up and
 * down, plus the current stream's title, artist and artwork. It reads and drives a shared
 * PlayerManager injected through Koin, and asks its view model for the stream list and for the
 * neighbours of a stream. onCreateView wires the buttons, and onStart loads the streams, registers
 * a player state listener and syncs the UI once from the current state. After that, each state
 * change re-syncs the play button and metadata, and clears the vote flag when a new song starts.
 */
package com.lorriro.radiocorp.ui.player.playercontroller

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.analytics.Analytics
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.databinding.FragmentPlayerControllerBinding
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.tritonplayer.PlayerState
import com.lorriro.radiocorp.tritonplayer.playable.PlayableMedia
import com.lorriro.radiocorp.tritonplayer.playable.StreamPlayable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlayerControllerFragment : Fragment() {
    private val viewModel: PlayerControllerViewModel by viewModel()
    private val playerManager: PlayerManager by inject()
    private lateinit var viewBinding: FragmentPlayerControllerBinding
    /**
     * Shared by both vote handlers, so one vote of either kind is allowed per song; only
     * onPlayerStateChanged clears it, when the track changes to a different Song.
     */
    private var votedForCurrentTrack = false

    companion object {
        fun newInstance() = PlayerControllerFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns the root and the framework attaches
        // it to the container.
        viewBinding =
            FragmentPlayerControllerBinding.inflate(inflater, container, false).apply {
                btnPreviousStream.setOnClickListener { onPreviousStreamClicked() }
                btnPlayPause.setOnClickListener { onPlayPauseClicked() }
                btnNextStream.setOnClickListener { onNextStreamClicked() }
                btnThumbsDown.setOnClickListener { onThumbsDownClicked() }
                btnThumbsUp.setOnClickListener { onThumbsUpClicked() }
            }
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        viewModel.loadAvailableStreams()
        // Loading leaves the visibility unchanged, an Error hides the whole control row, and
        // Success shows it again.
        viewModel.streams.observe(viewLifecycleOwner) {
            when (it) {
                is LoadingResult.Loading -> {}
                is LoadingResult.Error -> viewBinding.playerControls.visibility = View.GONE
                is LoadingResult.Success -> viewBinding.playerControls.visibility = View.VISIBLE
            }
        }
        // After registering, the UI is synced once by hand so it matches the state the manager
        // already holds before any change callback arrives.
        playerManager.addOnStateChangeListener(::onPlayerStateChanged)
        syncPlayPauseButtonState(playerManager.playerState.playerState)
        syncMetadata(playerManager.playerState.currentMedia)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerManager.removeOnStateChangeListener(::onPlayerStateChanged)
    }

    /**
     * Counts a vote only when the current track is a Song and no vote was cast yet; the analytics
     * call casts currentMedia to StreamPlayable to get the stream. Example: the first tap on a
     * song votes, and a second tap shows the already-voted toast. A tap while no Song is playing
     * and no vote was cast does nothing.
     */
    private fun onThumbsUpClicked() {
        val track = playerManager.playerState.track
        var voted = false
        if (track is Track.Song && !votedForCurrentTrack) {
            Analytics.logStreamUpvoted(
                requireContext(),
                (playerManager.playerState.currentMedia as StreamPlayable).stream
            )
            voted = true
            votedForCurrentTrack = true
            viewModel.voteUp(track)
            // Switches to the active icon; onPlayerStateChanged restores the off icon for the next
            // song.
            viewBinding.btnThumbsUp.setBackgroundResource(R.drawable.btn_thumbs_up)
        }
        if (!voted && votedForCurrentTrack) {
            Toast.makeText(
                requireContext(),
                R.string.error_already_voted_on_song,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Mirrors onThumbsUpClicked, and because the flag is shared, a thumbs down after a thumbs up
     * on the same song only shows the toast.
     */
    private fun onThumbsDownClicked() {
        val track = playerManager.playerState.track
        var voted = false
        if (track is Track.Song && !votedForCurrentTrack) {
            Analytics.logStreamDownvoted(
                requireContext(),
                (playerManager.playerState.currentMedia as StreamPlayable).stream
            )
            voted = true
            votedForCurrentTrack = true
            viewModel.voteDown(track)
            viewBinding.btnThumbsDown.setBackgroundResource(R.drawable.btn_thumbs_down)
        }
        if (!voted && votedForCurrentTrack) {
            Toast.makeText(
                requireContext(),
                R.string.error_already_voted_on_song,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onPreviousStreamClicked() {
        val currentMedia = playerManager.playerState.currentMedia
        // With nothing playing or non-stream media playing, there is no current stream to step
        // from, so this starts the first loaded stream, or shows a toast while no streams are
        // available.
        if (currentMedia == null || currentMedia !is StreamPlayable) {
            val stream = viewModel.firstStream()
            if (stream != null) {
                playerManager.play(requireContext(), stream)
            } else {
                Toast.makeText(
                    requireContext(), R.string.error_no_stream, Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // The view model picks the stream before the current one in its list.
            val stream = viewModel.previousStreamFor(currentMedia.stream)
            playerManager.play(requireContext(), stream)
        }
    }

    private fun onNextStreamClicked() {
        val currentMedia = playerManager.playerState.currentMedia
        // Same fallback as previous: start the first stream, or show a toast when none is loaded.
        if (currentMedia == null || currentMedia !is StreamPlayable) {
            val stream = viewModel.firstStream()
            if (stream != null) {
                playerManager.play(requireContext(), stream)
            } else {
                Toast.makeText(
                    requireContext(), R.string.error_no_stream, Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val stream = viewModel.nextStreamFor(currentMedia.stream)
            playerManager.play(requireContext(), stream)
        }
    }

    private fun syncPlayPauseButtonState(state: Int) {
        // Any state other than STATE_PLAYING, such as paused, buffering or stopped, shows the play
        // icon.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            viewBinding.btnPlayPause.setBackgroundResource(R.drawable.btn_player_pause)
        } else {
            viewBinding.btnPlayPause.setBackgroundResource(R.drawable.btn_player_play)
        }
    }

    private fun syncMetadata(playable: PlayableMedia?) {
        // Null or non-stream media clears the title and subtitle to "-" and removes the artwork.
        if (playable != null && playable is StreamPlayable) {
            viewBinding.currentStreamTitle.text = playable.stream.currentSongtitle
            viewBinding.currentStreamSubtitle.text = playable.stream.currentArtist
            Glide.with(viewBinding.streamArtwork)
                .load(playable.stream.streamImage)
                .into(viewBinding.streamArtwork)
        } else {
            viewBinding.currentStreamTitle.text = "-"
            viewBinding.currentStreamSubtitle.text = "-"
            viewBinding.streamArtwork.setImageBitmap(null)
        }
    }

    internal fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {
        syncPlayPauseButtonState(newState.playerState)
        syncMetadata(newState.currentMedia)

        // Resets the vote only on a change to a new Song; a change to a non-Song track keeps the
        // flag and icons, and the vote buttons ignore taps then anyway.
        if (oldState.track != newState.track && newState.track is Track.Song) {
            votedForCurrentTrack = false
            viewBinding.btnThumbsUp.setBackgroundResource(R.drawable.btn_thumbs_up_off)
            viewBinding.btnThumbsDown.setBackgroundResource(R.drawable.btn_thumbs_down_off)
        }
    }

    private fun onPlayPauseClicked() {
        // Playing pauses; otherwise, if any media is loaded, it resumes; with no media it starts
        // the first stream, or shows a toast when no stream is available.
        if (playerManager.playerState.playerState == PlaybackStateCompat.STATE_PLAYING) {
            playerManager.pause()
        } else if (playerManager.playerState.playerState != PlaybackStateCompat.STATE_PLAYING &&
            playerManager.playerState.currentMedia != null
        ) {
            playerManager.resume()
        } else {
            val stream = viewModel.firstStream()
            if (stream != null) {
                playerManager.play(requireContext(), stream)
            } else {
                Toast.makeText(
                    requireContext(), R.string.error_no_stream, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
