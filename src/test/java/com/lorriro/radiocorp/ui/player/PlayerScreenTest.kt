package com.lorriro.radiocorp.ui.player

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.adapters.PlayerStreamsAdapter
import com.lorriro.radiocorp.adapters.PlayerVideosAdapter
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.tritonplayer.playable.StreamPlayable
import com.lorriro.radiocorp.ui.ScreenTestBase
import com.lorriro.radiocorp.ui.article.ArticleFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PlayerScreenTest : ScreenTestBase() {

    @Before
    fun setUp() {
        // Order matters: the API must be up before launch because Home loads from it at start, and
        // PlayerService must be bindable before the app first plays.
        startApi()
        hostPlayer()
        launch()
    }

    /**
     * Resolved from the global Koin context the app started; the tests read playback state from
     * here rather than from the views.
     */
    private val playerManager get() = GlobalContext.get().get<PlayerManager>()
    /**
     * Robolectric starts no services, so without delivering the commands after the tap the player
     * state would never change.
     */
    private fun click(id: Int) {
        root.findViewById<View>(id).performClick()
        deliverPlayerCommands()
    }
    /**
     * The drawable resource the background was created from tells which icon a button shows, such
     * as play against pause, or a thumb on against off.
     */
    private fun background(id: Int) = shadowOf(root.findViewById<View>(id).background).createdFromResId
    /**
     * The cast fails the test when nothing is loaded or a replay is loaded.
     */
    private fun currentStreamId() = (playerManager.playerState.currentMedia as StreamPlayable).stream.id

    /** Home's Streams button */
    private fun openPlayer() {
        // Elvis binds tighter than >, so this reads (count ?: 0) > 0 and also waits while the list
        // or its adapter is still missing.
        idleUntil("Home's streams") { activity.findViewById<RecyclerView>(R.id.streams_recycler)?.adapter?.itemCount ?: 0 > 0 }
        activity.findViewById<View>(R.id.btn_tab_streams).performClick()
        idleUntil("the player") { shown() is PlayerFragment }
        // The play/pause button only shows once the Listen tab's page is laid out.
        idleUntil("the streams of the Listen tab") { root.findViewById<View>(R.id.btn_play_pause)?.isShown == true }
    }

    /**
     * Tab 0 is Listen, 1 the videos and 2 the streams, as the tests below use them.
     */
    private fun selectTab(position: Int) {
        root.findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.select()
        idle()
    }

    @Test
    fun openPlayerFromHomeShowsTheCurrentStreamAndCloses() {
        idleUntil("Home's streams") { activity.findViewById<RecyclerView>(R.id.streams_recycler)?.adapter?.itemCount ?: 0 > 0 }
        val carousel = activity.findViewById<RecyclerView>(R.id.streams_recycler)
        // The carousel item's own player control starts that stream before the player is opened.
        carousel.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.player_control).performClick()
        deliverPlayerCommands()
        openPlayer()

        // Title and subtitle show the current song and its artist, not the stream's name.
        assertEquals("Neon Placeholder", text(R.id.current_stream_title))
        assertEquals("DJ Example", text(R.id.current_stream_subtitle))
        // The artwork arrives after the metadata, once it has loaded, so the test waits for it.
        idleUntil("the artwork") { root.findViewById<ImageView>(R.id.stream_artwork).drawable != null }

        // Closing runs the toolbar menu's close action and must land back on Home.
        root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_btn_close, 0)
        idle()
        assertEquals(R.id.navigation_home, navController.currentDestination!!.id)
    }

    @Test
    fun playPauseAndStepThroughTheStreams() {
        openPlayer()
        click(R.id.btn_play_pause) // nothing loaded: the first stream
        assertEquals("1", currentStreamId())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playerManager.playerState.playerState)
        assertEquals(R.drawable.btn_player_pause, background(R.id.btn_play_pause))
        click(R.id.btn_play_pause)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, playerManager.playerState.playerState)
        assertEquals(R.drawable.btn_player_play, background(R.id.btn_play_pause))
        click(R.id.btn_play_pause)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playerManager.playerState.playerState)

        click(R.id.btn_previous_stream) // wraps to the last of the brand's three
        assertEquals("3", currentStreamId())
        assertEquals("Nonstop One", text(R.id.current_stream_title))
        click(R.id.btn_next_stream) // wraps to the first
        assertEquals("1", currentStreamId())
        click(R.id.btn_next_stream)
        assertEquals("2", currentStreamId())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playerManager.playerState.playerState)
    }

    @Test
    fun votesOncePerSong() {
        openPlayer()
        click(R.id.btn_play_pause)
        assertEquals(Track.Song("Neon Placeholder", "DJ Example", 180000), playerManager.playerState.track)

        click(R.id.btn_thumbs_up)
        idleUntil("the vote") { server!!.votes().isNotEmpty() }
        assertEquals(mapOf("artist" to "DJ Example", "song" to "Neon Placeholder", "vote" to "up", "duration" to 180000L),
            server!!.votes()[0])
        assertEquals(R.drawable.btn_thumbs_up, background(R.id.btn_thumbs_up))
        click(R.id.btn_thumbs_up)
        click(R.id.btn_thumbs_down)
        // The pause gives any request from the two repeated votes time to arrive, so a count of 1
        // proves neither was sent.
        Thread.sleep(300)
        idle()
        assertEquals(1, server!!.votes().size)
        assertEquals(app.getString(R.string.error_already_voted_on_song), ShadowToast.getTextOfLatestToast())

        // 180000 ms is the first song's duration, so moving the clock that far brings in the next
        // song.
        idle(180000) // the next song
        assertEquals(Track.Song("Loopback Nights", "The Stubs", 200000), playerManager.playerState.track)
        assertEquals("Loopback Nights", text(R.id.current_stream_title))
        assertEquals("The Stubs", text(R.id.current_stream_subtitle))
        // A new song resets the vote buttons, so voting is allowed again.
        assertEquals(R.drawable.btn_thumbs_up_off, background(R.id.btn_thumbs_up))
        click(R.id.btn_thumbs_down)
        idleUntil("the second vote") { server!!.votes().size == 2 }
        assertEquals(mapOf("artist" to "The Stubs", "song" to "Loopback Nights", "vote" to "down", "duration" to 200000L),
            server!!.votes()[1])
        assertEquals(R.drawable.btn_thumbs_down, background(R.id.btn_thumbs_down))

        // a vote while the API can't be reached is lost, and the app goes on: nothing is left
        // uncaught, which on a device ends the app
        val uncaught = mutableListOf<Throwable>()
        // Anything thrown on the main looper's thread is collected here instead of failing the
        // test, so it can be checked afterwards.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        server!!.stop()
        server = null
        // 200000 ms is the second song's duration, so a new song begins and a vote is allowed once
        // more.
        idle(200000)
        click(R.id.btn_thumbs_up)
        Thread.sleep(300)
        idle()
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), uncaught)
        // The button still shows the vote although its request was lost.
        assertEquals(R.drawable.btn_thumbs_up, background(R.id.btn_thumbs_up))
    }

    @Test
    fun videosTabOpensAnArticle() {
        openPlayer()
        selectTab(1)
        idleUntil("the videos") { root.descendants().any { it is RecyclerView && it.adapter is PlayerVideosAdapter && it.adapter!!.itemCount == 7 } }
        root.listOf(PlayerVideosAdapter::class.java).clickItemWith("Video three")
        idleUntil("the article") { shown() is ArticleFragment && text(R.id.title) == "Video three" }

        // back on the player, its tabs work again
        activity.onBackPressed()
        idleUntil("the player again") { shown() is PlayerFragment }
        selectTab(2)
        idleUntil("the streams") { root.descendants().any { it is RecyclerView && it.adapter is PlayerStreamsAdapter && it.adapter!!.itemCount == 3 } }
        selectTab(0)
        idleUntil("the Listen tab") { root.findViewById<View>(R.id.btn_play_pause)?.isShown == true }
    }

    @Test
    fun streamsTabPlaysTheTappedStream() {
        openPlayer()
        selectTab(2)
        idleUntil("the streams") { root.descendants().any { it is RecyclerView && it.adapter is PlayerStreamsAdapter && it.adapter!!.itemCount == 3 } }
        val streams = root.listOf(PlayerStreamsAdapter::class.java)
        // The list keeps the stream order, so the item at position 1, "Slam! Hardstyle", is the
        // stream with id "2".
        assertEquals(listOf("Slam!", "Slam! Hardstyle", "Slam! Non-Stop"),
            (0 until 3).map { streams.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString() })
        streams.clickItemWith("Slam! Hardstyle")
        deliverPlayerCommands()
        assertEquals("2", currentStreamId())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playerManager.playerState.playerState)
        // Playing from the Streams tab switches the pager back to the Listen tab.
        assertEquals(0, root.findViewById<ViewPager2>(R.id.viewpager).currentItem)
        assertEquals("Kick Test", text(R.id.current_stream_title))

        // paused, closed and opened again: it stays paused on that stream
        click(R.id.btn_play_pause)
        root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_btn_close, 0)
        idle()
        openPlayer()
        // Reopening may send PlayerService commands, which must leave the paused stream paused.
        deliverPlayerCommands()
        assertEquals("2", currentStreamId())
        assertEquals(PlaybackStateCompat.STATE_PAUSED, playerManager.playerState.playerState)
    }
}
