/*
 * Builds the media-style playback notification from a session's playback state and metadata, and
 * on Android O and later it first creates the notification channel if it is absent. The play,
 * pause and stop actions are built once in init as media-button pending intents and are reused by
 * every notification. getNotification uses the state to choose between the pause and play buttons.
 * buildNotification takes the title, subtitle and large icon from the metadata description and
 * attaches the session token, so the system's media controls act on that session.
 */
package com.lorriro.radiocorp.tritonplayer

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

import com.lorriro.tritonplayer.R

class MediaNotificationFactory(private val context: Context) {
    @DrawableRes
    var notificationIconRes = R.drawable.ic_play
    /**
     * These fields are assigned in the init block at the end of the class, which runs during
     * construction, so they are set before any method can use them.
     */
    private val mNotificationManager: NotificationManager
    private val playAction: NotificationCompat.Action
    private val pauseAction: NotificationCompat.Action
    private val stopAction: NotificationCompat.Action
    fun getNotification(
        state: PlaybackStateCompat,
        metadataCompat: MediaMetadataCompat,
        mediaSession: MediaSessionCompat
    ): Notification {
        // Every state other than playing, including paused, connecting and error, shows the play
        // button instead of pause.
        val isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
        val description = metadataCompat.description
        val builder = buildNotification(state, mediaSession.controller, mediaSession.sessionToken, isPlaying, description)
        return builder.build()
    }

    private fun buildNotification(
        playbackState: PlaybackStateCompat,
        controller: MediaControllerCompat,
        token: MediaSessionCompat.Token,
        isPlaying: Boolean,
        description: MediaDescriptionCompat
    ): NotificationCompat.Builder {

        // Create the (mandatory) notification channel when running on Android Oreo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every build, and createNotificationChannel returns without doing
            // anything once the channel exists.
            createNotificationChannel()
        }
        val builder = NotificationCompat.Builder(context, DEFAULT_CHANNEL)
        // Tapping the notification opens the session's activity, and swiping it away sends a stop
        // media-button intent. The compact view indices 0 and 1 point at the actions in the order
        // they are added, which is play or pause first and stop second.
        builder.setSmallIcon(notificationIconRes)
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setLargeIcon(description.iconBitmap)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(controller.sessionActivity)
            .setDeleteIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_STOP
                )
            )

            // Set the action button.
            .addAction(if (isPlaying) pauseAction else playAction)
            .addAction(stopAction)
            .setStyle(
                MediaStyle()
                    // Include only the (pause/resume) and stop buttons in the compact notification view.
                    .setShowActionsInCompactView(0, 1)
                    .setMediaSession(token)
            )
        return builder
    }

    // Creates a new NotificationChannel for Android versions Oreo or higher.
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // Only create the channel if it doesn't already exist.
        if (mNotificationManager.getNotificationChannel(DEFAULT_CHANNEL) == null) {
            // Create a new notification channel and set the desired characteristics.
            // Channel name (visible to the user)
            val name: CharSequence = "Music player notification"
            val description = "Music player notifications for this app."
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Android applies a channel's importance, sound and vibration only when the channel is
            // first created, so changes to these settings do not reach a channel that already
            // exists on the device.
            val mNotificationChannel = NotificationChannel(DEFAULT_CHANNEL, name, importance)
            mNotificationChannel.description = description
            mNotificationChannel.enableLights(true)
            mNotificationChannel.enableVibration(true)
            mNotificationChannel.setShowBadge(false)
            // With the sound removed and a vibration pattern holding only a zero-length delay, the
            // channel plays no sound and has no vibration pulse.
            mNotificationChannel.setSound(null, null)
            mNotificationChannel.vibrationPattern = longArrayOf(0)
            mNotificationChannel.lightColor = Color.RED
            mNotificationManager.createNotificationChannel(mNotificationChannel)
        }
    }

    companion object {
        /**
         * Both the builder and channel creation use this channel id, so changing it makes a new
         * channel instead of updating the old one.
         */
        const val DEFAULT_CHANNEL = "com.lorriro.radiocorp.media"
    }

    /**
     * Each pending intent comes from MediaButtonReceiver, so a tap on an action reaches the
     * session as a media button event for that action.
     */
    init {
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        playAction = NotificationCompat.Action(
            R.drawable.ic_play, "Play",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context, PlaybackStateCompat.ACTION_PLAY
            )
        )
        pauseAction = NotificationCompat.Action(
            R.drawable.ic_pause, "Pause",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context, PlaybackStateCompat.ACTION_PAUSE
            )
        )
        stopAction = NotificationCompat.Action(
            R.drawable.ic_cancel, "Stop",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                context, PlaybackStateCompat.ACTION_STOP
            )
        )
    }
}
