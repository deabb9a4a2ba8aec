/*
 * Plays streams and replays through PlayerManager from Koin and checks the PlayerState that
 * results, the service's foreground notification, and its media session and browser entry points.
 * Robolectric runs no service on its own, so setUp builds PlayerService and registers its binder
 * for the app's bind. host() then delivers each start intent the app queued and runs the main
 * looper. Results are checked only after idle() has run the main looper's posted work. idle(ms)
 * also advances Robolectric's clock, which is what moves cue points and replay positions forward.
 */
package com.lorriro.radiocorp.tritonplayer

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.SentResult
import com.lorriro.radiocorp.AppRun
import com.lorriro.radiocorp.MainActivity
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.tritonplayer.playable.ReplayPlayable
import com.lorriro.radiocorp.tritonplayer.playable.StreamPlayable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import radiocorpapi.ContentApiServer
import java.time.Duration

/**
 * The player's jobs through PlayerManager, against the content API stand-in and the Triton
 * stand-in. The test is the host: it creates PlayerService, hands its binder to the app's bind and
 * delivers the intents the app started it with. Koin is RadiocorpApplication's.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var server: ContentApiServer
    private lateinit var app: Application
    private lateinit var playerManager: PlayerManager
    private lateinit var api: RadiocorpAPI
    private lateinit var controller: ServiceController<PlayerService>
    private val service get() = controller.get()

    @Before
    fun setUp() {
        server = AppRun.startServer()
        app = RuntimeEnvironment.getApplication()
        playerManager = GlobalContext.get().get()
        api = GlobalContext.get().get()
        controller = AppRun.hostPlayer(app)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** delivers what the app started, then runs the main looper */
    private fun host() {
        // Without this step, the play request the app sends as a start intent would never reach
        // the service.
        AppRun.deliverPlayerCommands(app, controller)
        idle()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** runs the main looper until what other threads (network, file reads) post has arrived */
    private fun idleUntil(done: () -> Boolean) {
        // Gives up without failing after 500 rounds of roughly 10 ms; the assertions that follow
        // then fail instead.
        repeat(500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * runBlocking makes the suspending API call synchronous, so tests can use the list directly.
     */
    private fun streams(): List<Stream> = runBlocking { api.getStreams("slam").data.streams }

    private val state get() = playerManager.playerState

    @Test
    fun playStream() {
        val stream = streams().first()
        playerManager.play(app, stream)
        host()

        // Compared by value: a new StreamPlayable of the same stream equals the current media.
        assertEquals(StreamPlayable(stream), state.currentMedia)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.playerState)
        val notification = shadowOf(service).lastForegroundNotification
        assertFalse(shadowOf(service).isForegroundStopped)
        // While playing, the service stays in the foreground with a notification that carries the
        // media session.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION))
        assertEquals(stream.title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The text joins artist and song title with " - ", as in "Artist - Song".
        assertEquals("${stream.currentArtist} - ${stream.currentSongtitle}",
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // the session's tap target (the notification's, where the system hands it on): each tap opens the app
        val tap = PendingIntent.getActivity(app, 0, Intent(app, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE)!!
        // Sending it twice shows the PendingIntent is not one-shot: each send starts MainActivity
        // again.
        repeat(2) {
            tap.send()
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun songCuePoints() {
        playerManager.play(app, streams().first())
        host()
        // The first cue point applies on its own; idling exactly its last value, 180000, in
        // milliseconds below moves to the next song.
        assertEquals(Track.Song("Neon Placeholder", "DJ Example", 180000), state.track)
        // The session metadata follows the track, not only PlayerState.track.
        assertEquals("Neon Placeholder", state.metadata!!.getString(MediaMetadataCompat.METADATA_KEY_TITLE))

        idle(180000)
        assertEquals(Track.Song("Loopback Nights", "The Stubs", 200000), state.track)
        assertEquals("The Stubs", state.metadata!!.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
    }

    @Test
    fun pauseResumeStopQuit() {
        val stream = streams().first()
        playerManager.play(app, stream)
        host()
        playerManager.pause()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.playerState)
        // Pausing takes the service out of the foreground; resume is then checked through the
        // player state only.
        assertTrue(shadowOf(service).isForegroundStopped)
        playerManager.resume()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.playerState)
        playerManager.stop()
        idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state.playerState)
        // stop clears currentMedia, yet a later play on the same service works again.
        assertNull(state.currentMedia)

        playerManager.play(app, stream)
        host()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.playerState)
        playerManager.quit()
        idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state.playerState)
        assertNull(state.currentMedia)
        // quit differs from stop in that the service also stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun playReplay() {
        val program = runBlocking { api.getProgram("slam", "ochtendshow").data.program }
        val replay = runBlocking { api.getReplays("slam", "ochtendshow", "2025-03-04").data.replays }
            .first { it.id == "replay-1" } // its file lasts 2 s
        playerManager.play(app, replay, program)
        host()
        // The replay object passed in is itself marked as playing.
        assertTrue(replay.isPlaying)
        assertEquals(ReplayPlayable(replay), state.currentMedia)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.playerState)
        // The duration comes only after the file has been read off the main thread, so the test
        // waits for it instead of calling idle() once.
        idleUntil { state.metadata?.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION) == true }
        assertEquals(2000L, state.metadata!!.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))

        idle(1000)
        // The position follows Robolectric's clock: after idle(1000) it is above 0 and at most
        // 1000.
        assertTrue(state.playbackPosition in 1L..1000L)
        // seek takes milliseconds: seeking to 300 and then playing 1000 ms puts the position
        // between 300 and 1300 of the 2000 ms file.
        playerManager.seek(300)
        idle(1000)
        assertTrue(state.playbackPosition in 300L..1300L) // without the seek it would be near the end
    }

    @Test
    fun mediaSessionCallbacks() {
        playerManager.play(app, streams().first())
        host()
        // callback is a private field of PlayerService read through reflection, so renaming that
        // field breaks this test.
        val callback = PlayerService::class.java.getDeclaredField("callback")
            .apply { isAccessible = true }.get(service) as MediaSessionCompat.Callback

        callback.onPause()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.playerState)
        callback.onPlay()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.playerState)

        // Each request selects a stream: media id "3" plays id 3, a search naming hardstyle plays
        // id 2, and an empty search plays id 1.
        for ((ask, id) in listOf({ callback.onPlayFromMediaId("3", null) } to "3",
                { callback.onPlayFromSearch("play slam hardstyle", null) } to "2",
                { callback.onPlayFromSearch("", null) } to "1")) {
            ask()
            idle()
            assertEquals(id, service.activeStream!!.id)
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state.playerState)
            // The session's display title follows the active stream after each switch.
            assertEquals(service.activeStream!!.title,
                state.metadata!!.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        }

        callback.onStop()
        idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state.playerState)
    }

    @Test
    fun mediaBrowserRoots() {
        val autoUid = 20001
        // Records which packages each uid owns, so onGetRoot can check a caller's package against
        // its uid.
        shadowOf(app.packageManager).setPackagesForUid(autoUid, "com.google.android.projection.gearhead")
        shadowOf(app.packageManager).setPackagesForUid(20002, "com.example.unknown")

        val root = service.onGetRoot("com.google.android.projection.gearhead", autoUid, null)
        // A listed package, asked for by a uid that owns it, gets the root "/". The children of
        // that root are the streams in API order, all playable.
        assertEquals("/", root.rootId)
        val children = SentResult<MutableList<MediaBrowserCompat.MediaItem>>()
        service.onLoadChildren(root.rootId, children)
        // onLoadChildren answers asynchronously; SentResult keeps what it sends, so the loop waits
        // for a non-null value.
        idleUntil { children.sent != null }
        assertEquals(streams().map { it.id }, children.sent!!.map { it.mediaId })
        assertTrue(children.sent!!.all { it.isPlayable })

        // Unknown callers get an empty root id, not null.
        assertEquals("", service.onGetRoot("com.example.unknown", 20002, null).rootId)
        // a listed package named by a uid that does not own it
        assertEquals("", service.onGetRoot("com.google.android.projection.gearhead", 20002, null).rootId)
    }
}
