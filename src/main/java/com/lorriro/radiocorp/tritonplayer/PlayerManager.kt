/*
 * Keeps a client-side PlayerState mirror of a bound PlayerService and forwards playback commands
 * to it. Play calls start and bind the service with an action intent and set currentMedia at once.
 * Four local broadcast receivers fold track, state, metadata and position updates into fresh
 * snapshots. Every reassignment of playerState runs the registered listeners with the old and new
 * snapshot, and control methods other than play need the service connection to have completed
 * first.
 */
package com.lorriro.radiocorp.tritonplayer

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.DrawableRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.tritonplayer.playable.ReplayPlayable
import com.lorriro.radiocorp.tritonplayer.playable.StreamPlayable
import com.lorriro.tritonplayer.R
import kotlin.properties.Delegates

class PlayerManager(context: Context) {
    /**
     * Set only in onServiceConnected, so resume, pause, seek, stop and quit throw
     * UninitializedPropertyAccessException if called before the first connection.
     */
    private lateinit var mService: PlayerService
    /**
     * Becomes true only when onServiceConnected runs, not when bindService is called, so
     * initPlayer keeps binding until the connection arrives.
     */
    private var mServiceBound = false

    private var playerNotificationIcon: Int = R.drawable.ic_play
    /**
     * Only stored here; the value reaches the service in onServiceConnected, so a change made
     * after connecting is passed on at the next connection.
     */
    fun setNotificationIcon(@DrawableRes notificationIcon: Int) {
        playerNotificationIcon = notificationIcon
    }

    /**
     * Fires on every assignment, even when a handler rebuilds an identical snapshot, because the
     * delegate compares nothing; the private setter keeps publishing inside this class.
     */
    var playerState: PlayerState by Delegates.observable(PlayerState()) { _, old, new ->
        notifyStateChangeListeners(old, new)
    }
        private set

    /**
     * Listeners run in insertion order on the thread that assigned playerState; adding a function
     * twice makes it run twice, and remove takes out one occurrence.
     */
    private val listeners = mutableListOf<Function2<PlayerState, PlayerState, Unit>>()
    fun addOnStateChangeListener(listener: Function2<PlayerState, PlayerState, Unit>) {
        listeners.add(listener)
    }
    fun removeOnStateChangeListener(listener: Function2<PlayerState, PlayerState, Unit>) {
        listeners.remove(listener)
    }

    fun notifyStateChangeListeners(old: PlayerState, new: PlayerState) {
        listeners.forEach {
            it.invoke(old, new)
        }
    }

    /**
     * Marks a stream as connecting without contacting the service; inside apply, playerState names
     * the Editor's Int field, not this class's property.
     */
    fun prerollPlaying(context: Context, stream: Stream) {
        playerState = playerState.edit().apply {
            currentMedia = StreamPlayable(stream)
            playerState = PlaybackStateCompat.STATE_CONNECTING
        }.build()
    }

    fun play(context: Context, stream: Stream) {
        // Sends ACTION_INIT, when not yet bound, before the play intent below.
        initPlayer(context)

        val i = Intent(context, PlayerService::class.java)
        i.action = PlayerService.ACTION_PLAY_STREAM
        i.putExtra(PlayerService.ARG_STREAM, stream)
        // Binding hands mService over through the connection callback, while starting keeps the
        // service running independently of the binding.
        context.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE)
        context.startService(i)

        // Update player state immediately
        playerState = playerState.edit().apply {
            currentMedia = StreamPlayable(stream)
        }.build()
    }

    fun play(context: Context, replay: Replay, program: HomepageProgram) {
        initPlayer(context)

        val i = Intent(context, PlayerService::class.java)
        i.action = PlayerService.ACTION_PLAY_REPLAY
        i.putExtra(PlayerService.ARG_REPLAY, replay)
        i.putExtra(PlayerService.ARG_PROGRAM, program)
        context.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE)
        context.startService(i)


        // Update player state immediately
        val previousReplay = (playerState.currentMedia as? ReplayPlayable)?.replay
        // Clears the flag on the replay shown before, so the old and new replay are not both left
        // marked as playing.
        if (previousReplay != null) {
            previousReplay.isPlaying = false
        }
        replay.isPlaying = true

        playerState = playerState.edit().apply {
            currentMedia = ReplayPlayable(replay)
        }.build()
    }

    fun resume() {
        mService.resume()
    }

    fun pause() {
        mService.pause()
    }

    fun seek(position: Long) {
        mService.seekTo(position)
    }

    fun stop() {
        mService.stop()
        // Only currentMedia is cleared; track, metadata, position and the Int state keep their
        // last values until the service broadcasts new ones.
        playerState = playerState.edit().apply { currentMedia = null }.build()
    }


    fun quit() {
        mService.quit()
        playerState = playerState.edit().apply { currentMedia = null }.build()
    }

    private fun initPlayer(context: Context) {
        if (!mServiceBound) {
            val i = Intent(context, PlayerService::class.java)
            i.action = PlayerService.ACTION_INIT
            context.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE)
            context.startService(i)
        }
    }

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            mServiceBound = true
            // A running stream in the service is restored into currentMedia; an active replay is
            // not restored.
            mService = (binder as PlayerService.LocalBinder).service.also { service ->
                if (service.activeStream != null) {
                    // The service already has an active stream,
                    // so update the player state with it
                    playerState = playerState.edit().apply {
                        currentMedia = StreamPlayable(service.activeStream!!)
                    }.build()
                }
            }

            mService.setNotificationIcon(playerNotificationIcon)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the flag is reset; mService keeps the old reference.
            mServiceBound = false
        }
    }

    private val playerTrackBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            playerState = playerState.edit().apply {
                // A missing extra yields null, which the cast to non-null Track rejects with an
                // exception, as does a missing extras bundle.
                track = intent.extras!!.getSerializable("com.lorriro.tritonplayer.EXTRA_TRACK") as Track
            }.build()
        }
    }

    private val playerStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra falls back to STATE_NONE rather than keeping the previous state.
            val newState = intent.extras!!.getInt("com.lorriro.tritonplayer.EXTRA_NEW_STATE", PlaybackStateCompat.STATE_NONE)
            playerState = playerState.edit().apply {
               playerState = newState
            }.build()
        }
    }

    private val playerMetaBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unlike the track handler, a missing metadata extra is accepted and stores null.
            val meta = intent.extras!!.getParcelable<MediaMetadataCompat>("com.lorriro.tritonplayer.EXTRA_META")
            playerState = playerState.edit().apply {
                metadata = meta
            }.build()
        }
    }

    private val playerPositionBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing position resets the stored position to 0.
            val newPosition = intent.extras!!.getLong("com.lorriro.tritonplayer.PLAYER_CURRENT_POSITION", 0L)
            playerState = playerState.edit().apply {
                playbackPosition = newPosition
            }.build()
        }
    }

    /**
     * Kept below the receiver properties because Kotlin runs property initialisers and init blocks
     * in declaration order.
     */
    init {
        with(LocalBroadcastManager.getInstance(context)) {
            registerReceiver(playerTrackBroadcastReceiver, IntentFilter("com.lorriro.tritonplayer.PLAYER_TRACK_UPDATED"))
            registerReceiver(playerStateBroadcastReceiver, IntentFilter("com.lorriro.tritonplayer.PLAYER_STATE_UPDATED"))
            registerReceiver(playerMetaBroadcastReceiver, IntentFilter("com.lorriro.tritonplayer.PLAYER_META_UPDATE"))
            registerReceiver(playerPositionBroadcastReceiver, IntentFilter("com.lorriro.tritonplayer.PLAYER_POSITION_UPDATE"))
        }
    }
}
