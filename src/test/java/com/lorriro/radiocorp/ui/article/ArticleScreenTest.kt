/*
 * Drives ArticleFragment through the running app. setUp starts the local content API server and
 * MainActivity, and each test then reaches an article by tapping it on Home, or by navigating with
 * Home's action by id or by slug. The tests wait for the expected title before reading views.
 * Assertions read text views, the HTML handed to web views, and the intents that Robolectric's
 * activity shadow recorded. The last test plants a Timber tree to collect logged throwables and
 * uproots every tree afterwards.
 */
package com.lorriro.radiocorp.ui.article

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.adapters.ArticleAdapter
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.ui.ScreenTestBase
import com.lorriro.radiocorp.ui.home.HomeFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar

class ArticleScreenTest : ScreenTestBase() {

    /**
     * The server is started first so the app can reach it when launch() builds and sets up
     * MainActivity and idles its looper.
     */
    @Before
    fun setUp() {
        startApi()
        launch()
    }

    /**
     * contentItemId and slug are both nullable, so a caller opens by either one. The wait checks
     * the title as well as the fragment type because the fragment shows before its content is
     * filled in, when the title is still empty.
     */
    private fun open(contentItemId: String?, category: ContentItemCategory, slug: String?, title: String) {
        navController.navigate(HomeFragmentDirections.actionNavigationHomeToArticleFragment(contentItemId, category, slug))
        idleUntil("the article") { shown() is ArticleFragment && text(R.id.title) == title }
    }

    /**
     * Waits until the ImageView has a drawable. The entry name only labels the wait.
     */
    private fun awaitImage(id: Int) =
        idleUntil("an image in ${app.resources.getResourceEntryName(id)}") { root.findViewById<ImageView>(id).drawable != null }

    @Test
    fun openArticleFromHome() {
        // Waits for any list under the window with an ArticleAdapter that has items. listOf on the
        // next line uses first, which would throw NoSuchElementException if no such list had
        // loaded.
        idleUntil("Home's articles") { activity.window.decorView.descendants().any { it is RecyclerView && it.adapter is ArticleAdapter && it.adapter!!.itemCount > 0 } }
        activity.window.decorView.listOf(ArticleAdapter::class.java).clickItemWith("Video one")
        idleUntil("the article") { shown() is ArticleFragment && text(R.id.title) == "Video one" }

        assertEquals("Video", text(R.id.category))
        // The expected moment is a Calendar time in the default zone, formatted with the default
        // locale. The expected string therefore follows the test machine's zone and language.
        val published = Calendar.getInstance().apply { set(2025, Calendar.FEBRUARY, 27, 10, 0, 0) }
        assertEquals(SimpleDateFormat("EEEE d MMMM HH:mm").format(published.time), text(R.id.publish_moment))
        assertEquals("Introduction of Video one.", text(R.id.intro))
        // html() decodes the base64 payload the web view last received, so contains() matches raw
        // markup, tags included.
        assertTrue(html(R.id.body).contains("<p>Body text of <b>Video one</b>.</p>"))
        awaitImage(R.id.body_image)
        // the YouTube video takes the header's place
        assertTrue(html(R.id.header_video).contains("https://www.youtube.com/embed/aqz-KE-bpKQ"))
        // For a video article the header video and the header image are exclusive: one VISIBLE,
        // the other GONE.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.header_video).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.header_image).visibility)

        // isShown is true only when the view and all its ancestors are visible and it is attached.
        assertTrue(root.findViewById<View>(R.id.presenters_section).isShown)
        openTheOnePresenter()
        // text() resolves the root of whatever the nav host now shows, so this title belongs to
        // the presenter detail.
        assertEquals("Robin Example", text(R.id.title))
    }

    @Test
    fun campaignCallToActionOpensCustomTab() {
        open("campaign-1", ContentItemCategory.action, null, "Win festival tickets")
        val cta = root.findViewById<TextView>(R.id.btn_cta)
        assertEquals("Doe mee", cta.text.toString())
        cta.performClick()
        // nextStartedActivity removes and returns the oldest recorded start, or null if none.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://www.slam.nl/actie/win-festival-tickets"), intent.data)
        // A Custom Tabs intent always carries the session extra, which tells it apart from a plain
        // browser ACTION_VIEW.
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun shareFromToolbar() {
        open("item-1", ContentItemCategory.news, null, "Stand-in news one")
        // performIdentifierAction runs the menu item's action without opening the menu.
        root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_share, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing goes through a chooser; the real share intent is wrapped in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.slam.nl/nieuws/stand-in-news-one", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun openBySlug() {
        // The category is none here, so the label checked next has to come from the loaded item.
        open(null, ContentItemCategory.none, "stand-in-news-one", "Stand-in news one")
        assertEquals("Nieuws", text(R.id.category))
        assertTrue(html(R.id.body).contains("Body text of <b>Stand-in news one</b>"))
        awaitImage(R.id.header_image)
        assertTrue(root.findViewById<View>(R.id.header_image).isShown)
    }

    @Test
    fun unknownArticleIdIsLoggedAndLeavesTheScreenEmpty() {
        val logged = mutableListOf<Throwable>()
        // Only throwables are kept; plain log messages are ignored.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                t?.let { logged += it }
            }
        })
        try {
            navController.navigate(HomeFragmentDirections.actionNavigationHomeToArticleFragment("no-such-item", ContentItemCategory.news, null))
            idleUntil("the failure logged") { logged.isNotEmpty() }
            // single() also requires that the failure was logged exactly once.
            assertTrue(logged.single().message!!.contains("404"))
            assertEquals(R.id.articleFragment, navController.currentDestination!!.id)
            assertEquals("", text(R.id.title))
            assertEquals("", text(R.id.intro))
            assertFalse(activity.isFinishing)
        } finally {
            // Runs even when an assertion fails, so no tree outlives this test.
            Timber.uprootAll()
        }
    }
}
