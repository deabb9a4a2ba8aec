/*
 * Keeps the media session and the posted notification in step with the player and the metadata
 * provider. A player state change is mapped to a session state, passed to the provider and stored
 * in the shared playback state builder, and it switches the session active or inactive. Metadata
 * changes and position updates also rebuild the notification. Each rebuild sets the playback state
 * and metadata on the session and reposts under one notification id, which replaces the earlier
 * notification. metaprovider must be assigned before any update and before createNotification is
 * called without arguments.
 */
package com.lorriro.radiocorp.tritonplayer

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.lorriro.radiocorp.tritonplayer.metadata.MetadataProvider
import com.tritondigital.player.MediaPlayer

class MediaNotificationManager(
    context: Context,
    private val playbackStateBuilder: PlaybackStateCompat.Builder,
    private val notificationId: Int,
    private val mediaSessionCompat: MediaSessionCompat,
    private val mediaNotificationFactory: MediaNotificationFactory
): MediaPlayer.OnStateChangedListener, MetadataProvider.OnMetadataChangedListener {
    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private  var _metaprovider: MetadataProvider? = null

    /**
     * Setting this registers the manager for metadata callbacks before storing the provider.
     * Reading it before it has been set throws.
     */
    var metaprovider: MetadataProvider
    get(){ return _metaprovider!!}
    set(value) {
        value.registerOnMetadataChangedCallback(this)
        _metaprovider = value
    }
    /**
     * This holds the last mapped session state, so a position update keeps the current state and
     * changes only the position.
     */
    private var currentState: Int = 0

    /**
     * The default argument reads metaprovider. Building the notification also publishes the
     * builder's current playback state on the session.
     */
    fun createNotification(metadata: MediaMetadataCompat = metaprovider.currentMetadata): Notification {
        var playbackState: PlaybackStateCompat = playbackStateBuilder.build()
        mediaSessionCompat.setPlaybackState(playbackState)
        return mediaNotificationFactory.getNotification(playbackState, metadata, mediaSessionCompat)
    }

    fun updatePlaybackPosition(newPosition: Long) {
        // The playback speed is always recorded as 1.
        playbackStateBuilder.setState(currentState, newPosition, 1F)
        updateNotification(metaprovider.currentMetadata)
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        updateNotification(metadata)
    }

    override fun onStateChanged(player: MediaPlayer?, state: Int) {
        val playbackState = tritonStateToPlaybackStateCompat(state)
        val oldState = currentState
        // The provider receives the new state together with the previous one, before currentState
        // is overwritten.
        metaprovider.onPlaybackStateChange(playbackState, oldState)
        // A null player records position 0.
        playbackStateBuilder.setState(playbackState, (player?.position ?: 0).toLong(), 1F)

        // Paused, connecting and unmapped (-1) states leave the session's active flag as it is.
        when(playbackState){
            PlaybackStateCompat.STATE_PLAYING -> {
                mediaSessionCompat.isActive = true
            }
            PlaybackStateCompat.STATE_STOPPED -> {
                mediaSessionCompat.isActive = false
            }
            PlaybackStateCompat.STATE_ERROR -> mediaSessionCompat.isActive = false
        }
        currentState = playbackState
        updateNotification(metaprovider.currentMetadata)
    }
    private fun updateNotification(metadata: MediaMetadataCompat)
    {
        val notification = createNotification(metadata)
        mediaSessionCompat.setMetadata(metadata)
        notificationManager.notify(notificationId, notification)
    }

    // Maps Triton player state codes to PlaybackStateCompat states; unknown codes map to -1.
    private fun tritonStateToPlaybackStateCompat(tritonState: Int): Int {
        return when (tritonState) {
            // The raw codes 200 and 202 are matched alongside the player's named constants.
            200, MediaPlayer.STATE_RELEASED, MediaPlayer.STATE_STOPPED -> PlaybackStateCompat.STATE_STOPPED
            MediaPlayer.STATE_CONNECTING -> PlaybackStateCompat.STATE_CONNECTING
            202 -> PlaybackStateCompat.STATE_ERROR
            MediaPlayer.STATE_PLAYING -> PlaybackStateCompat.STATE_PLAYING
            MediaPlayer.STATE_PAUSED -> PlaybackStateCompat.STATE_PAUSED
            else -> -1
        }
    }

    companion object {
        const val LOG_TAG = "NotiMngr"
    }
}
