/*
 * Keeps at most one TritonPlayer and reuses it while the requested settings Bundle matches the
 * player's current settings, otherwise releasing it and building a new one. Both start paths build
 * settings, compare, create a player if needed and then call play. The metadata provider is
 * registered as cue point, metadata and info listener, and the notification manager as state
 * listener. Replay playback also starts a PlaybackTracker, which releasePlayer stops. Resume,
 * pause, stop and seek go to the current player and skip the player call when there is none.
 */
package com.lorriro.radiocorp.tritonplayer

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf

import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.util.equalsBundle
import com.lorriro.radiocorp.tritonplayer.metadata.ReplayMetadataProvider
import com.lorriro.radiocorp.tritonplayer.metadata.StreamMetadataProvider
import com.tritondigital.player.MediaPlayer
import com.tritondigital.player.TritonPlayer

class TritonManager(
  private val context: Context,
  private val notificationManager: MediaNotificationManager,
) {

  private var mTritonPlayer: TritonPlayer? = null
  private var playbackTracker: PlaybackTracker? = null

  fun startPlayer(stream: Stream, metadataProvider: StreamMetadataProvider) {
    val playerSettings = mTritonPlayer?.settings
    val streamSettings = createStreamSettings(stream.tritonMount, stream.tritonName)
    // When the settings match, the existing player is kept, so starting the same mount and name
    // again only calls play on it.
    if (!streamSettings.equalsBundle(playerSettings)) {
      releasePlayer()
      mTritonPlayer =
        createPlayer(streamSettings, metadataProvider, metadataProvider, metadataProvider, notificationManager)
    }
    mTritonPlayer!!.play()
  }

  fun startPlayer(replay: Replay, metadataProvider: ReplayMetadataProvider) {
    val playerSettings = mTritonPlayer?.settings
    val replaySettings = createReplaySettings(replay)
    if (!replaySettings.equalsBundle(playerSettings)) {
      releasePlayer()
      mTritonPlayer = createPlayer(replaySettings, metadataProvider, metadataProvider, metadataProvider, notificationManager).also {
        // A tracker is only created on the replay path, after the old player and tracker have been
        // released just above.
        playbackTracker = PlaybackTracker(it, metadataProvider).apply { start() }
      }
    }
    mTritonPlayer!!.play()
  }

  fun resumePlayer() {
    mTritonPlayer?.play()
  }

  fun pausePlayer() {
    mTritonPlayer?.pause()
  }

  fun stopPlayer() {
    mTritonPlayer?.stop()
  }

  fun releasePlayer() {
    // The tracker is stopped before the player it follows is released.
    playbackTracker?.stop()
    mTritonPlayer?.run {
      release()
      mTritonPlayer = null
    }
  }

  fun seekTo(position: Long) {
    // The player takes an Int, so the Long position is narrowed here, while the notification
    // receives the full Long value.
    mTritonPlayer?.seekTo(position.toInt())
    notificationManager.updatePlaybackPosition(position)
  }

  private fun createPlayer(
    settings: Bundle,
    onCuePointReceivedListener: MediaPlayer.OnCuePointReceivedListener,
    onMetaDataReceivedListener: MediaPlayer.OnMetaDataReceivedListener,
    onInfoListener: MediaPlayer.OnInfoListener,
    onStateChangedListener: MediaPlayer.OnStateChangedListener,
  ): TritonPlayer {
    val newPlayer = TritonPlayer(context, settings)

    newPlayer.setOnCuePointReceivedListener(onCuePointReceivedListener)
    newPlayer.setOnMetaDataReceivedListener(onMetaDataReceivedListener)
    newPlayer.setOnInfoListener(onInfoListener)
    newPlayer.setOnStateChangedListener(onStateChangedListener)

    return newPlayer
  }

  private fun createReplaySettings(replay: Replay): Bundle {
    // Replay and stream settings both carry this same single NOPREROLL tag.
    val tTags = arrayOf("PLAYER:NOPREROLL")
    return bundleOf(
      "stream_url" to replay.file.toString(),
      "targeting_location_tracking_enabled" to true,
      "ttags" to tTags,
    )
  }

  private fun createStreamSettings(
    mount: String,
    stationName: String,
  ): Bundle {
    val tTags = arrayOf("PLAYER:NOPREROLL")
    return bundleOf(
      "station_broadcaster" to "Triton Digital",
      "station_mount" to mount,
      "station_name" to stationName,
      "PlayerServicesRegion" to "EU",
      "targeting_location_tracking_enabled" to true,
      "ttags" to tTags,
    )
  }
}
