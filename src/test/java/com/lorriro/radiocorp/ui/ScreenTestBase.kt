package com.lorriro.radiocorp.ui

import android.app.Application
import android.os.SystemClock
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.radiocorp.AppRun
import com.lorriro.radiocorp.MainActivity
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.tritonplayer.PlayerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import radiocorpapi.ContentApiServer
import java.io.File

/**
 * Starts the app as it starts itself (RadiocorpApplication, then MainActivity) against the content
 * API stand-in, and hosts PlayerService for what the app plays (Robolectric starts no services).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class ScreenTestBase {
    protected var server: ContentApiServer? = null
    private var controller: ActivityController<MainActivity>? = null
    private var service: ServiceController<PlayerService>? = null

    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val activity: MainActivity get() = controller!!.get()
    protected val navController get() = activity.findNavController(R.id.nav_host_fragment)

    /** on 8077, where api_url points; waits a while when another test run on this machine has it */
    protected fun startApi(dataFile: File = ContentApiServer.defaultDataFile()) {
        server = AppRun.startServer(dataFile)
    }

    protected fun launch(): MainActivity {
        // the framework's wall clock (DateUtils, ...) is Robolectric's: let it show today, as java.util does
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    /** a later start of the app's screen: the activity again, the same app and its saved data */
    protected fun relaunch(): MainActivity {
        controller!!.pause().stop().destroy()
        return launch()
    }

    @After
    fun stopApp() {
        stopKoin()
        server?.stop()
    }

    protected fun idle(ms: Long = 0) = AppRun.idle(ms)

    protected fun idleUntil(what: String, done: () -> Boolean) = AppRun.idleUntil(what, done)

    /** the fragment the nav host shows */
    protected fun shown(): Fragment = activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    protected val root: View get() = shown().requireView()

    protected fun text(id: Int) = root.findViewById<TextView>(id).text.toString()

    /** the HTML a web view was last given (a RichTextView sends it base64-encoded) */
    protected fun html(id: Int) = String(Base64.decode(shadowOf(root.findViewById<WebView>(id)).lastLoadData.data, 0))

    /** taps the screen's one presenter, which opens its detail */
    protected fun openTheOnePresenter() {
        val presenters = root.findViewById<RecyclerView>(R.id.presenters_recycler)
        assertEquals(1, presenters.adapter!!.itemCount)
        presenters.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.presenterDetail, navController.currentDestination!!.id)
    }

    protected fun View.descendants(): Sequence<View> = sequence {
        yield(this@descendants)
        if (this@descendants is ViewGroup) {
            for (i in 0 until childCount) yieldAll(getChildAt(i).descendants())
        }
    }

    protected fun View.hasText(text: String) =
        descendants().any { it is TextView && it.isShown && it.text.toString() == text }

    /** scrolls the list to each item in turn and clicks the first that shows the text */
    protected fun RecyclerView.clickItemWith(text: String) {
        for (position in 0 until adapter!!.itemCount) {
            scrollToPosition(position)
            idle()
            val item = findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (item.hasText(text)) {
                item.performClick()
                idle()
                return
            }
        }
        fail("no item shows \"$text\"")
    }

    /** the first list under this view whose adapter is of that class and has items */
    protected fun View.listOf(adapterClass: Class<*>): RecyclerView = descendants()
        .filterIsInstance<RecyclerView>()
        .first { adapterClass.isInstance(it.adapter) && it.adapter!!.itemCount > 0 }

    /** makes PlayerService bindable; call before the app first plays */
    protected fun hostPlayer() {
        service = AppRun.hostPlayer(app)
    }

    /** delivers the commands the app started PlayerService with, then runs the main looper */
    protected fun deliverPlayerCommands() {
        AppRun.deliverPlayerCommands(app, service!!)
        idle()
    }
}
