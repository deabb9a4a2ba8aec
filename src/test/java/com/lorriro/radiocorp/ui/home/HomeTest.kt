/*
 * Exercises the app's start and the Home screen without ScreenTestBase. Each test builds an
 * AppRun, optionally with a launch intent, and waits until Home has loaded or until a condition
 * the test gives. Expected values come from the RadiocorpAPI that Koin hands the app, called
 * through runBlocking, so the assertions follow whatever the server serves. Home's overview is a
 * column of sections under dynamic_section. Its ViewPager2, backed by HomeViewAdapter, holds named
 * tab fragments that "see more", buttons and an articleUrl extra switch to. Back from a tab
 * returns to page 0, and back on page 0 finishes the activity.
 */
package com.lorriro.radiocorp.ui.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.lorriro.radiocorp.AppRun
import com.lorriro.radiocorp.MainActivity
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.adapters.StreamAdapter
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.HomepageDefinition
import com.lorriro.radiocorp.core.util.format
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.tritonplayer.playable.StreamPlayable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.TimeZone

/**
 * The jobs of the start and of Home, each from MainActivity against the content API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTest {
    /**
     * Created in start(). tearDown checks isInitialized so that a test failing before start() does
     * not throw a second error.
     */
    private lateinit var run: AppRun
    private val activity get() = run.activity
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up in Koin's global context on every access, so it is usable only after start() has
     * set the app up.
     */
    private val api: RadiocorpAPI get() = GlobalContext.get().get()
    /**
     * Fetched once, on first use after start(). JUnit makes a new instance per test, so each test
     * fetches its own.
     */
    private val home: HomepageDefinition by lazy { runBlocking { api.getHomepage("slam").data } }

    /**
     * The default condition is AppRun.homeLoaded. A test that opens somewhere else passes its own
     * check.
     */
    private fun start(intent: Intent? = null, loaded: () -> Boolean = { run.homeLoaded() }) {
        run = AppRun(intent)
        AppRun.idleUntil("Home") { loaded() }
    }

    @After
    fun tearDown() {
        // setDefault(null) drops the zone the programs test set, so the next getDefault derives
        // the zone from the system again.
        TimeZone.setDefault(null)
        if (::run.isInitialized) run.close()
    }

    private val navController get() = activity.findNavController(R.id.nav_host_fragment)
    private val destination get() = navController.currentDestination!!.id
    private val pager get() = activity.findViewById<ViewPager2>(R.id.viewpager)
    private val streams get() = activity.findViewById<RecyclerView>(R.id.streams_recycler)
    private val screen get() = activity.window.decorView

    /** the overview's sections, in HomepageConfig's order */
    private fun section(index: Int) = activity.findViewById<ViewGroup>(R.id.dynamic_section).getChildAt(index)
    /**
     * single() fails unless the section holds exactly one list.
     */
    private fun recycler(section: View) = AppRun.recyclersIn(section).single()
    /**
     * findViewHolderForAdapterPosition returns null for positions not laid out, so the row must be
     * on screen, or the !! throws.
     */
    private fun row(recycler: RecyclerView, position: Int) = recycler.findViewHolderForAdapterPosition(position)!!.itemView
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Finds the page index by matching the adapter's fragmentNames against the localized string,
     * so the result follows the pager's order rather than a fixed number.
     */
    private fun tab(name: Int) = (0 until pager.adapter!!.itemCount).first {
        (pager.adapter as HomeViewAdapter).fragmentNames[it] == activity.getString(name)
    }
    private fun shownPage(): Fragment = (pager.adapter as HomeViewAdapter).fragments[pager.currentItem]
    /**
     * Each click idles 500 ms so posted work, animations and navigation settle before the next
     * assertion.
     */
    private fun click(view: View) = view.performClick().also { AppRun.idle(500) }

    @Test
    fun startsOnHomeWithStreamsAndSections() {
        start()
        val apiStreams = runBlocking { api.getStreams("slam").data.streams }
        // The carousel must list the API's streams in the same order. The header shows the first
        // stream's nowTitle and nowArtist metadata.
        assertEquals(apiStreams.map { it.id }, (streams.adapter as StreamAdapter).currentList.map { it.id })
        assertEquals(apiStreams[0].metadata["nowTitle"], text(screen, R.id.current_stream_title))
        assertEquals(apiStreams[0].metadata["nowArtist"], text(screen, R.id.current_stream_subtitle))

        // campaigns, highlights, chart, playlists, music, videos, programs
        assertTrue(recycler(section(0)).adapter!!.itemCount > 0)
        // Section 0, campaigns, is only checked for items. The pairs follow the sections' order,
        // so pair i belongs to section i + 1. The chart section reads the first track of the first
        // chart, and its row uses songtitle instead of title.
        val expected = listOf(
            R.string.home_section_highlights to home.highlights[0].title,
            R.string.home_section_chart to home.chart[0].tracks[0].title,
            R.string.home_section_playlists to home.playlists[0].title,
            R.string.home_section_music to home.music[0].title,
            R.string.home_section_videos to home.videos[0].title,
            R.string.home_section_programs to home.programs[0].title)
        expected.forEachIndexed { i, (title, firstItem) ->
            val section = section(i + 1)
            assertEquals(View.VISIBLE, section.visibility)
            assertEquals(activity.getString(title), text(section, R.id.section_header))
            val first = row(recycler(section), 0)
            assertEquals(firstItem, text(first, if (title == R.string.home_section_chart) R.id.songtitle else R.id.title))
        }
    }

    @Test
    fun swipingTheCarouselShowsThatStream() {
        start()
        // A left swipe from raw events: down at three quarters of the width, then ten moves 8 px
        // left and 10 ms apart, so step 10 is at x - 80, and up there at 110 ms. The 2 s idle lets
        // the carousel settle on the second stream.
        val x = streams.width * 3f / 4
        val y = streams.height / 2f
        val down = SystemClock.uptimeMillis()
        streams.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            streams.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x - step * 8, y, 0))
        }
        streams.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x - 80, y, 0))
        AppRun.idle(2000)

        val second = runBlocking { api.getStreams("slam").data.streams }[1]
        assertEquals(second.metadata["nowTitle"], text(screen, R.id.current_stream_title))
        assertEquals(second.metadata["nowArtist"], text(screen, R.id.current_stream_subtitle))
    }

    @Test
    fun streamControlPlaysAndPauses() {
        start()
        // the test hosts PlayerService: it hands the app its binder and delivers what the app starts
        val service = AppRun.hostPlayer(app)
        val playerManager: PlayerManager = GlobalContext.get().get()
        val control = { row(streams, 0).findViewById<View>(R.id.player_control) }
        // createdFromResId gives the drawable resource the background was loaded from, which tells
        // play from pause.
        fun background() = shadowOf(control().background).createdFromResId

        assertEquals(R.drawable.btn_play, background())
        control().performClick()
        // The click only starts the service. deliverPlayerCommands hands over the commands the app
        // started PlayerService with, and the idle lets the state reach the UI.
        AppRun.deliverPlayerCommands(app, service)
        AppRun.idle(500)
        val stream = runBlocking { api.getStreams("slam").data.streams }[0]
        // The current media must equal a StreamPlayable made from the first API stream.
        assertEquals(StreamPlayable(stream), playerManager.playerState.currentMedia)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playerManager.playerState.playerState)
        assertEquals(R.drawable.btn_pause, background())

        click(control())
        assertEquals(PlaybackStateCompat.STATE_PAUSED, playerManager.playerState.playerState)
        assertEquals(R.drawable.btn_play, background())
        service.destroy()
    }

    @Test
    fun campaignButtonsMoveTheSelection() {
        start()
        val campaigns = recycler(section(0))
        // The selection is the first completely visible campaign. Each arrow moves it by one, and
        // the extra second lets the scroll finish.
        val selected = { (campaigns.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() }
        assertEquals(0, selected())
        click(section(0).findViewById(R.id.btn_right))
        AppRun.idle(1000)
        assertEquals(1, selected())
        click(section(0).findViewById(R.id.btn_right))
        AppRun.idle(1000)
        assertEquals(2, selected())
        click(section(0).findViewById(R.id.btn_left))
        AppRun.idle(1000)
        assertEquals(1, selected())
    }

    @Test
    fun chartSongOpensItsEmbedOrItsApp() {
        start()
        // Section 2 is the chart. Tapping a song expands its embed web view with that track's
        // embed URL.
        val song = row(recycler(section(2)), 0)
        click(song)
        val embed = song.findViewById<WebView>(R.id.embed_webview)
        assertEquals(View.VISIBLE, embed.visibility)
        assertEquals(home.chart[0].tracks[0].embed, shadowOf(embed).lastLoadedUrl)

        // on the Chart tab, with an app that handles the track links
        val trackLink = Uri.parse(home.chart[0].tracks[1].trackUri)
        // Registers an activity for the second track's link, so a tap on that track can start an
        // app instead of showing the embed.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, trackLink),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.music"; name = "Player" } })
        click(activity.findViewById<TabLayout>(R.id.tabs).getTabAt(tab(R.string.home_section_chart))!!.customView!!)
        // More than two children means the list is laid out far enough for row 2.
        AppRun.idleUntil("the chart tab") { shownPage().view?.let { AppRun.recyclersIn(it).single().childCount > 2 } == true }
        // leaving the overview closed its embed, with a blank page in the web view
        assertEquals(View.GONE, embed.visibility)
        assertEquals("about:blank", shadowOf(embed).lastLoadedUrl)
        val chartList = AppRun.recyclersIn(shownPage().requireView()).single()
        // Row 0 of the chart tab is a header with the chart's title in upper case. Tracks start at
        // row 1, so row 2 is the second track, whose link was registered.
        assertEquals(home.chart[0].title.uppercase(), text(row(chartList, 0), R.id.title))
        click(row(chartList, 2))
        // The app's shadow records activities started through the application context.
        assertEquals(trackLink, shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun itemsOpenArticleProgramOrCustomTab() {
        start()
        click(row(recycler(section(1)), 0))
        assertEquals(R.id.articleFragment, destination)
        // The highlight reaches ArticleFragment with its id as the contentItemId argument.
        assertEquals(home.highlights[0].id, navController.currentBackStackEntry!!.arguments!!.getString("contentItemId"))
        activity.onBackPressed()
        // Waits for both the destination and a loaded Home, so the next row lookup finds laid-out
        // sections.
        AppRun.idleUntil("Home again") { destination == R.id.navigation_home && run.homeLoaded() }

        click(row(recycler(section(6)), 0))
        // Section 6 holds programs, which open the program detail with the programId argument.
        assertEquals(R.id.programDetailFragment, destination)
        assertEquals(home.programs[0].programId, navController.currentBackStackEntry!!.arguments!!.getString("programId"))
        activity.onBackPressed()
        AppRun.idleUntil("Home again") { destination == R.id.navigation_home && run.homeLoaded() }

        // The first campaign whose redirectUrl is not Uri.EMPTY. It is scrolled to first, so that
        // its row has a view holder.
        val withRedirect = home.campaigns.indexOfFirst { it.redirectUrl != Uri.EMPTY }
        val campaigns = recycler(section(0))
        campaigns.scrollToPosition(withRedirect)
        AppRun.idle(500)
        click(row(campaigns, withRedirect))
        val customTab = shadowOf(app).nextStartedActivity
        assertEquals(home.campaigns[withRedirect].redirectUrl, customTab.data)
        assertTrue(customTab.hasExtra("android.support.customtabs.extra.SESSION"))
        // Opening the Custom Tab leaves the app on Home.
        assertEquals(R.id.navigation_home, destination)
    }

    @Test
    fun seeMoreAndChipsOpenTabsAndBackReturns() {
        start()
        // Each "see more" opens its named tab. The tab's list has one more row than the API's
        // items, since row 0 comes before them, so the first item is at row 1. enumValueOf takes
        // its type from getContentItems' parameter.
        for ((sectionIndex, name, category) in listOf(
            Triple(1, R.string.home_section_highlights, "highlighted"),
            Triple(3, R.string.home_section_playlists, "playlist"),
            Triple(4, R.string.home_section_music, "music"),
            Triple(5, R.string.home_section_videos, "video"))) {
            click(section(sectionIndex).findViewById(R.id.see_more))
            assertEquals(tab(name), pager.currentItem)
            val items = runBlocking { api.getContentItems("slam", enumValueOf(category), 100, 0).data.contentItems }
            val list = { AppRun.recyclersIn(shownPage().requireView()).single() }
            AppRun.idleUntil("the $category tab") { list().adapter!!.itemCount == items.size + 1 }
            assertEquals(items[0].title, text(row(list(), 1), R.id.title))
            activity.onBackPressed()
            AppRun.idle()
            assertEquals(0, pager.currentItem)
        }

        // Programs, on a device west of UTC: today's, then another day's
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        click(section(6).findViewById(R.id.see_more))
        val programsList = { AppRun.recyclersIn(shownPage().requireView()).single() }
        // Program rows start at 2. Row 1 is the date row, which also opens the picker.
        val titles = { (2 until programsList().adapter!!.itemCount).map { text(row(programsList(), it), R.id.title) } }
        // format uses the default zone, now New York, so "today" is the local date: at 02:00 UTC
        // it is still the previous day there.
        fun programsOn(day: Calendar) = runBlocking { api.getPrograms("slam", day.format("yyyy-MM-dd")).data.programs }.map { it.title }
        AppRun.idleUntil("today's programs") { titles() == programsOn(Calendar.getInstance()) }
        assertEquals(activity.getString(R.string.programs_overview_date_today), text(row(programsList(), 1), R.id.date))

        click(row(programsList(), 1))
        val picker = shownPage().childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<Long>>().single()
        // Yesterday, or tomorrow when today is the 1st, so the day stays in the month the picker
        // opens on: on the 15th it picks the 14th, on the 1st the 2nd.
        val otherDay = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, if (get(Calendar.DAY_OF_MONTH) == 1) 1 else -1) }
        // A day cell is matched by its number. It must sit in a GridView and be visibly on screen,
        // because other months in the picker carry the same numbers.
        val dayView = allViews(picker.requireDialog().window!!.decorView)
            .first { it is TextView && it.text == otherDay.get(Calendar.DAY_OF_MONTH).toString() && it.parent is GridView && it.getGlobalVisibleRect(Rect()) }
        (dayView.parent as GridView).let { it.performItemClick(dayView, it.getPositionForView(dayView), 0) }
        click(picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button))
        // The date row changes first. The second wait covers the program list, which loads after
        // it.
        AppRun.idleUntil("that day's programs") { text(row(programsList(), 1), R.id.date) == otherDay.format() }
        AppRun.idleUntil("that day's programs") { titles() == programsOn(otherDay) }

        // Back from the Programs tab returns to page 0, and back again finishes the activity.
        activity.onBackPressed()
        AppRun.idle()
        assertEquals(0, pager.currentItem)
        activity.onBackPressed()
        AppRun.idle()
        assertTrue(activity.isFinishing)
    }

    /**
     * Depth-first, each parent before its children.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    @Test
    fun articleUrlExtraOpensItsTabOnce() {
        // A playlist URL in articleUrl opens the Playlists tab. The start is done once that page's
        // list has more than one child.
        start(Intent(app, MainActivity::class.java)
            .putExtra("articleUrl", "https://www.slam.nl/playlist/summer-hits")) {
            shownPage().view?.let { AppRun.recyclersIn(it).single().childCount > 1 } == true
        }
        assertEquals(tab(R.string.home_section_playlists), pager.currentItem)
        assertTrue(activity.deepLinkHandled)

        // After leaving Home and coming back, the pager stays on page 0, so the link is not
        // applied a second time.
        activity.onBackPressed()
        AppRun.idle()
        click(activity.findViewById(R.id.navigation_chat))
        click(activity.findViewById(R.id.navigation_home))
        AppRun.idleUntil("Home again") { destination == R.id.navigation_home && run.homeLoaded() }
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun streamsAndVideoButtons() {
        start()
        // The video button jumps to the Videos tab. The streams button navigates to player2.
        click(activity.findViewById(R.id.btn_tab_video))
        assertEquals(tab(R.string.home_section_videos), pager.currentItem)
        activity.onBackPressed()
        AppRun.idle()

        click(activity.findViewById(R.id.btn_tab_streams))
        assertEquals(R.id.player2, destination)
    }

    @Test
    fun bottomBarSwitchesHomeAndChat() {
        start()
        // The bottom bar switches destinations in both directions.
        click(activity.findViewById(R.id.navigation_chat))
        assertEquals(R.id.navigation_chat, destination)
        click(activity.findViewById(R.id.navigation_home))
        assertEquals(R.id.navigation_home, destination)
    }
}
