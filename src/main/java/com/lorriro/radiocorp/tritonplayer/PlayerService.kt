/*
 * Plays live streams and replays through TritonManager as a media browser service, with a media
 * session for transport controls and media buttons and a station list for browsing clients.
 * onCreate builds a shared playback state builder, the session, the notification pieces, the
 * player manager and the package validator, and it registers a local broadcast receiver. All of
 * this has to exist before any start intent, bind or session callback arrives. Start intents,
 * session callbacks and LocalBinder callers all reach the same play, pause, seek and quit methods.
 * Player state broadcasts update currentState and send stream state changes to analytics.
 */
package com.lorriro.radiocorp.tritonplayer

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.lorriro.radiocorp.core.analytics.Analytics
import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository
import com.lorriro.radiocorp.tritonplayer.auto.StationHelper
import com.lorriro.radiocorp.tritonplayer.metadata.ReplayMetadataProvider
import com.lorriro.radiocorp.tritonplayer.metadata.StreamMetadataProvider
import com.lorriro.tritonplayer.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.android.ext.android.inject

/**
 * Media browser clients bind through the browser interface, and other in-app callers bind through
 * LocalBinder to call the playback methods directly.
 */
class PlayerService : MediaBrowserServiceCompat(), AudioManager.OnAudioFocusChangeListener {

    companion object {
        /**
         * Every startForeground call uses this id, so each call replaces the one playback
         * notification instead of adding another.
         */
        const val NOTIFICATION_ID = 8

        /**
         * onStartCommand matches these actions, and both STOP and QUIT lead to the same teardown
         * in quit().
         */
        const val ACTION_INIT = "PlayerService.ACTION_INIT"
        const val ACTION_STOP = "PlayerService.ACTION_STOP"
        const val ACTION_QUIT = "PlayerService.ACTION_QUIT"
        const val ACTION_PLAY_STREAM = "PlayerService.ACTION_PLAY_STREAM"
        const val ACTION_PLAY_REPLAY = "PlayerService.ACTION_PLAY_REPLAY"

        /**
         * A replay intent is ignored unless it carries both ARG_REPLAY and ARG_PROGRAM.
         */
        const val ARG_STREAM = "stream"
        const val ARG_REPLAY = "replay"
        const val ARG_PROGRAM = "program"

        /**
         * onGetRoot hands the browsable root to callers the validator accepts and the empty root
         * to everyone else, and onLoadChildren lists stations only under the browsable root.
         */
        private const val RADIOCORP_EMPTY_ROOT = ""
        private const val RADIOCORP_BROWSABLE_ROOT = "/"

        private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
        private const val CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
        private const val CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"

        /**
         * onGetRoot uses the list style for browsable items and the grid style for playable items.
         */
        private const val CONTENT_STYLE_LIST = 1
        private const val CONTENT_STYLE_GRID = 2
    }

    private val iBinder: IBinder = LocalBinder()
    private val streamsRepository: StreamsRepository by inject()

    /**
     * These are assigned in onCreate, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaSessionCompat: MediaSessionCompat
    private lateinit var packageValidator: PackageValidator

    private lateinit var mediaNotificationFactory: MediaNotificationFactory
    private lateinit var mediaNotificationManager: MediaNotificationManager
    private lateinit var tritonManager: TritonManager

    /**
     * The SupervisorJob keeps one failed child from cancelling the others, and onDestroy cancels
     * it to abandon pending loads. The Main dispatcher keeps writes to streams and sendResult
     * calls on the main thread.
     */
    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * This holds the last new state received by the broadcast receiver and stays 0 until the first
     * broadcast.
     */
    internal var currentState = 0
    /**
     * Only playStream sets this, so a replay leaves the previous stream in place.
     */
    internal var activeStream: Stream? = null

    /**
     * This is the last station list loaded successfully in onLoadChildren, and it starts empty.
     */
    private var streams: List<Stream> = emptyList()

    inner class LocalBinder : Binder() {
        val service: PlayerService
            get() = this@PlayerService
    }

    override fun onCreate() {
        super.onCreate()

        // The session starts STOPPED at position 0 and speed 0, and the action bitmask tells
        // controllers which commands they may send. MediaNotificationManager receives this same
        // builder.
        val playbackStateBuilder = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_STOPPED, 0, 0f)
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_STOP
            )

        mediaSessionCompat = createMediaSession(playbackStateBuilder)
        // Browser clients can only connect once the session token is set, so it is set here in
        // onCreate.
        sessionToken = mediaSessionCompat.sessionToken

        mediaNotificationFactory = MediaNotificationFactory(this)

        mediaNotificationManager =
            MediaNotificationManager(this, playbackStateBuilder, NOTIFICATION_ID, mediaSessionCompat, mediaNotificationFactory)

        tritonManager = TritonManager(this, mediaNotificationManager)

        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        // The receiver is registered only here and is unregistered in both quit() and onDestroy().
        registerReceiver()
    }

    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            playerStateBroadcastReceiver,
            IntentFilter("com.lorriro.tritonplayer.PLAYER_STATE_UPDATED")
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs before action dispatch so that media button key events reach the session
        // callback.
        MediaButtonReceiver.handleIntent(mediaSessionCompat, intent)

        val action = intent?.action
        if (intent != null && action != null) {
            when (action) {
                ACTION_INIT -> init()
                ACTION_PLAY_STREAM -> if (intent.hasExtra(ARG_STREAM)) {
                    // The extra must be present before it is read. Without a stream extra the
                    // intent does nothing.
                    playStream(intent.getParcelableExtra<Stream>(ARG_STREAM)!!)
                }
                ACTION_QUIT -> quit()
                ACTION_STOP -> stop()
                ACTION_PLAY_REPLAY -> if (intent.hasExtra(ARG_REPLAY) && intent.hasExtra(ARG_PROGRAM)) {
                    val replay = intent.getParcelableExtra<Replay>(ARG_REPLAY)
                    val program = intent.getParcelableExtra<HomepageProgram>(ARG_PROGRAM)
                    playReplay(replay!!, program!!)
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it,
        // because playback only starts from an explicit intent.
        return Service.START_NOT_STICKY
    }

    override fun onAudioFocusChange(focusChange: Int) {
    }

    override fun onBind(intent: Intent): IBinder? {
        // A client bound with the browser interface action gets the superclass binder. Any other
        // bind, or a null from super, gets the LocalBinder.
        if (MediaBrowserServiceCompat.SERVICE_INTERFACE == intent.action) {
            val superBinder = super.onBind(intent)
            if (superBinder != null) {
                return superBinder
            }
        }
        return iBinder
    }

    private fun init() {
    }

    fun playStream(stream: Stream) {
        val streamMetadataProvider = StreamMetadataProvider(this, stream)
        // The metadata provider is set before createNotification so that the foreground
        // notification describes this stream.
        mediaNotificationManager.metaprovider = streamMetadataProvider
        startForeground(NOTIFICATION_ID, mediaNotificationManager.createNotification())
        tritonManager.startPlayer(stream, streamMetadataProvider)
        activeStream = stream
    }

    fun playReplay(replay: Replay, associatedProgram: HomepageProgram) {
        // This follows the same order as playStream but never updates activeStream.
        val replayMetadataProvider = ReplayMetadataProvider(this, replay, associatedProgram)
        mediaNotificationManager.metaprovider = replayMetadataProvider
        startForeground(NOTIFICATION_ID, mediaNotificationManager.createNotification())
        tritonManager.startPlayer(replay, replayMetadataProvider)
    }

    fun resume() {
        // Resuming calls startForeground again because pause() dropped foreground status.
        startForeground(NOTIFICATION_ID, mediaNotificationManager.createNotification())
        tritonManager.resumePlayer()
    }

    fun pause() {
        tritonManager.pausePlayer()
        // Passing false keeps the notification visible while the service stops being foreground.
        stopForeground(false)
    }

    fun seekTo(position: Long) {
        tritonManager.seekTo(position)
    }

    fun stop() {
        quit()
    }

    fun quit() {
        // The player is released first, then the notification is removed, the service is stopped
        // and state broadcasts are no longer received.
        tritonManager.releasePlayer()
        stopForeground(true)
        stopSelf()
        unRegisterReceiver()
    }

    private fun unRegisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerStateBroadcastReceiver)
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        Log.e("PlayerService", "comes it here???")
        // The validator decides whether this package and uid get the browsable root. Both roots
        // carry the same content style extras.
        val knownCaller = packageValidator.isKnownCaller(clientPackageName, clientUid)
        val extras = Bundle().apply {
            putBoolean(CONTENT_STYLE_SUPPORTED, true)
            putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_LIST)
            putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_GRID)
        }
        return if (knownCaller) {
            Log.e("PlayerService", "comes it here??? 1")
            BrowserRoot(RADIOCORP_BROWSABLE_ROOT, extras)
        } else {
            Log.e("PlayerService", "comes it here 2???")
            BrowserRoot(RADIOCORP_EMPTY_ROOT, extras)
        }
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        Log.e("PlayerService", "load children comes it here???")
        // Detaching lets the result be sent later from the coroutine, and it must be sent exactly
        // once.
        result.detach()

        serviceScope.launch {
            // collectLatest returns only when the flow completes, so the when below runs
            // afterwards with the last Success list. Results that are not Success leave streams
            // unchanged.
            streamsRepository.getStreams().collectLatest { loadingResult ->
                if (loadingResult is LoadingResult.Success) {
                    this@PlayerService.streams = loadingResult.data
                }
            }
            // Only the browsable root has children to send; any other parent gets none
            when (parentMediaId) {
                RADIOCORP_BROWSABLE_ROOT -> {
                    // For example, three loaded streams give three station items under the
                    // browsable root, and zero loaded streams give an empty list.
                    val mediaItems = StationHelper.createDigitalStations(this@PlayerService, streams)
                    result.sendResult(mediaItems)
                }
                else -> result.sendResult(mutableListOf())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped before it is released, and serviceJob is cancelled last so that
        // in-flight loads end.
        tritonManager.stopPlayer()
        tritonManager.releasePlayer()
        mediaSessionCompat.release()
        unRegisterReceiver()
        serviceJob.cancel()
    }

    /**
     * The session forwards transport controls here, and each one calls the matching service
     * method. Prepare is treated as pause.
     */
    private val callback: MediaSessionCompat.Callback = object : MediaSessionCompat.Callback() {
        override fun onPrepare() {
            pause()
        }

        override fun onPlay() {
            resume()
        }

        override fun onStop() {
            stop()
        }

        override fun onPause() {
            pause()
        }

        override fun onSeekTo(pos: Long) {
            seekTo(pos)
        }

        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // StationHelper resolves the media id chosen in the browse list into the stream to
            // play.
            val stream = StationHelper.getStreamForId(mediaId)
            playStream(stream)
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            query?.let {
                Log.e("PlayerService", "query $query")
            }
            // The query is passed to StationHelper even when it is null.
            playStream(StationHelper.getStreamByQuery(query))
        }
    }

    private fun createMediaSession(playbackStateBuilder: PlaybackStateCompat.Builder): MediaSessionCompat {
        // The pending intent is built for MediaButtonReceiver explicitly, so button presses come
        // back through onStartCommand.
        val mbrIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mbrIntent.setClass(this, MediaButtonReceiver::class.java)
        val mbrName = ComponentName(applicationContext, MediaButtonReceiver::class.java)
        // The same immutable flag is used for the media button and session activity intents, both
        // with request code 0; each can be sent again and again.
        val mbrFlag = PendingIntent.FLAG_IMMUTABLE
        val pi = PendingIntent.getBroadcast(this, 0, mbrIntent, mbrFlag)
        // The activity is looked up by name at runtime and throws ClassNotFoundException if the
        // class is absent.
        val mainActivityClass = Class.forName("com.lorriro.radiocorp.MainActivity")
        val notifyIntent = Intent(this, mainActivityClass)
        val notifyPendingIntent =
            PendingIntent.getActivity(this, 0, notifyIntent, mbrFlag)
        val mediaSession = MediaSessionCompat(this, "PlayerService", mbrName, null)
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
        mediaSession.setMediaButtonReceiver(pi)
        mediaSession.setPlaybackState(playbackStateBuilder.build())
        mediaSession.setSessionActivity(notifyPendingIntent)
        mediaSession.setCallback(callback)
        // The session is activated last, after its flags, receiver, state, activity and callback
        // are all set.
        mediaSession.isActive = true
        return mediaSession
    }

    private val playerStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both states default to 0 when an extra is missing, and the !! throws if the intent
            // has no extras at all.
            val oldState = intent.extras!!.getInt("com.lorriro.tritonplayer.EXTRA_PREV_STATE", 0)
            val newState = intent.extras!!.getInt("com.lorriro.tritonplayer.EXTRA_NEW_STATE", 0)
            val associatedObject = intent.extras!!.getParcelable<Parcelable>(
                "com.lorriro.tritonplayer.EXTRA_META_ASSOCIATED"
            )

            currentState = newState

            // Only a Stream attached to the broadcast is logged, so other associated objects just
            // update currentState.
            when (associatedObject) {
                is Stream -> {
                    Analytics.logPlayerStateUpdate(context, newState, oldState, associatedObject)
                }
            }
        }
    }

    fun setNotificationIcon(notificationIcon: Int) {
        // The new icon applies only to notifications created after this call.
        mediaNotificationFactory.notificationIconRes = notificationIcon
    }
}
