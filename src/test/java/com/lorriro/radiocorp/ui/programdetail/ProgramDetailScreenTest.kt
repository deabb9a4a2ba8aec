package com.lorriro.radiocorp.ui.programdetail

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.tritonplayer.playable.ReplayPlayable
import com.lorriro.radiocorp.ui.ScreenTestBase
import com.lorriro.radiocorp.ui.home.HomeFragmentDirections
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import radiocorpapi.ContentApiServer

class ProgramDetailScreenTest : ScreenTestBase() {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        startApi()
        hostPlayer()
        launch()
        navController.navigate(HomeFragmentDirections.actionNavigationHomeToProgramDetailFragment("ochtendshow"))
        idleUntil("the program and its replays") { text(R.id.title) == "Ochtendshow" && replays.adapter!!.itemCount > 0 }
    }

    private val replays get() = root.findViewById<RecyclerView>(R.id.replays_recycler)
    private fun row(position: Int) = replays.findViewHolderForAdapterPosition(position)!!.itemView
    private fun background(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun programWithPresentersAndReplays() {
        idleUntil("the header image") { root.findViewById<ImageView>(R.id.header_image).drawable != null }
        assertTrue(html(R.id.body).contains("<p>Ochtendshow on the stand-in.</p>"))
        assertEquals("Begint om 06:00", text(R.id.starts_at))
        // 4 a day on the stand-in's latest days: the newest 12, following "previous" back three days
        assertEquals(12, replays.adapter!!.itemCount)
        assertTrue(row(0).findViewById<TextView>(R.id.date).text.contains("March 09:00"))
        assertTrue(row(11).findViewById<TextView>(R.id.date).text.contains("5 March 06:00"))

        openTheOnePresenter()
        assertEquals("Sam Placeholder", text(R.id.title))
        idleUntil("the presenter's header image") { root.findViewById<ImageView>(R.id.header_image).drawable != null }
        assertTrue(html(R.id.body).contains("<p>Sam presents the morning show.</p>"))

        // the toolbar's up
        root.findViewById<View>(R.id.toolbar).descendants().first { it is ImageButton }.performClick()
        idle()
        assertEquals(R.id.programDetailFragment, navController.currentDestination!!.id)
    }

    @Test
    fun playPauseResumeAndSeekAReplay() {
        val playerManager = GlobalContext.get().get<PlayerManager>()
        // the 2nd row: 7 March 08:00, a 2 s file
        row(1).findViewById<View>(R.id.player_control).performClick()
        deliverPlayerCommands()
        assertEquals("replay-15", (playerManager.playerState.currentMedia as ReplayPlayable).replay.id)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playerManager.playerState.playerState)
        idleUntil("the duration") { row(1).findViewById<TextView>(R.id.playback_duration).text == "00:02" }
        assertEquals(R.drawable.btn_pause_small, background(row(1).findViewById(R.id.player_control)))
        assertTrue(row(1).findViewById<View>(R.id.playback_progress_slider).isShown)
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.date).visibility)
        idle(1000)
        assertEquals("00:01", row(1).findViewById<TextView>(R.id.playback_progress_time).text)

        row(1).findViewById<View>(R.id.player_control).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, playerManager.playerState.playerState)
        assertEquals(R.drawable.btn_play_small, background(row(1).findViewById(R.id.player_control)))
        row(1).findViewById<View>(R.id.player_control).performClick()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playerManager.playerState.playerState)
        assertEquals(R.drawable.btn_pause_small, background(row(1).findViewById(R.id.player_control)))

        // drag the slider's thumb to the start
        val slider = row(1).findViewById<Slider>(R.id.playback_progress_slider)
        drag(slider, slider.width * 0.5f, 0f)
        assertEquals(0f, slider.value)
        idle(1000) // unmoved it would stand at the file's end, 2000
        assertTrue("position ${playerManager.playerState.playbackPosition}", playerManager.playerState.playbackPosition < 1500)
    }

    @Test
    fun aReplayPlaysOnlyOnceItsProgramHasLoaded() {
        // the program can't be had (HTTP 404), its replays can
        val data = JSONObject(ContentApiServer.defaultDataFile().readText())
        val programs = data.getJSONArray("programs")
        programs.remove((0 until programs.length()).single { programs.getJSONObject(it).getString("programId") == "ochtendshow" })
        server!!.stop()
        startApi(folder.newFile("content-api.json").apply { writeText(data.toString()) })
        relaunch()
        navController.navigate(HomeFragmentDirections.actionNavigationHomeToProgramDetailFragment("ochtendshow"))
        idleUntil("the replays") { replays.adapter!!.itemCount > 0 }
        Thread.sleep(300)
        idle()
        row(0).findViewById<View>(R.id.player_control).performClick()
        deliverPlayerCommands()
        assertNull(GlobalContext.get().get<PlayerManager>().playerState.currentMedia)
    }

    private fun drag(view: View, fromX: Float, toX: Float) {
        val y = view.height / 2f
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        idle()
    }
}
