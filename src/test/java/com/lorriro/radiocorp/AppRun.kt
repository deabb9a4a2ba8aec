package com.lorriro.radiocorp

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.radiocorp.tritonplayer.PlayerService
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import radiocorpapi.ContentApiServer
import java.io.UncheckedIOException
import java.io.File
import java.time.Duration

/**
 * The app as a user meets it under Robolectric: the content API stand-in of stubs/ on the
 * loopback address the app's api_url names, and MainActivity started by its launcher intent.
 */
class AppRun(intent: Intent? = null) {
    val server: ContentApiServer = startServer()

    init {
        // the framework's wall clock (DateUtils, ...) is Robolectric's: let it show today, as java.util does
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }
    val controller: ActivityController<MainActivity> = try {
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    } catch (e: Throwable) {
        stopKoin()
        server.stop()
        throw e
    }
    val activity: MainActivity get() = controller.get()

    /** Home has loaded: streams in the carousel and items in every section of the overview */
    fun homeLoaded(): Boolean {
        val streams = activity.findViewById<RecyclerView?>(R.id.streams_recycler) ?: return false
        val sections = activity.findViewById<ViewGroup?>(R.id.dynamic_section) ?: return false
        return (streams.adapter?.itemCount ?: 0) > 0 && sections.childCount > 0 &&
            (0 until sections.childCount).map { sections.getChildAt(it) }
                .all { section -> recyclersIn(section).all { (it.adapter?.itemCount ?: 0) > 0 && it.childCount > 0 } }
    }

    fun close() {
        try {
            controller.pause().stop().destroy()
        } finally {
            stopKoin()
            server.stop()
        }
    }

    companion object {
        fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        /** runs the main looper until what the network and image threads post has arrived */
        fun idleUntil(what: String, done: () -> Boolean) {
            repeat(1000) {
                idle(10)
                if (done()) return
                Thread.sleep(10)
            }
            throw AssertionError("timed out waiting for $what")
        }

        /**
         * The stand-in listens where the app's api_url points. The port may still be held by
         * another run of the stand-in on this machine: wait for it.
         */
        fun startServer(dataFile: File = ContentApiServer.defaultDataFile()): ContentApiServer {
            val port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).port
            repeat(600) {
                try {
                    return ContentApiServer.start(port, dataFile)
                } catch (e: UncheckedIOException) {
                    Thread.sleep(200)
                }
            }
            return ContentApiServer.start(port, dataFile)
        }

        /** Robolectric starts no services: the test hosts PlayerService and hands the app its binder */
        fun hostPlayer(app: Application): ServiceController<PlayerService> =
            Robolectric.buildService(PlayerService::class.java).create().also {
                shadowOf(app).setComponentNameAndServiceForBindService(
                    ComponentName(app, PlayerService::class.java), it.get().onBind(Intent(app, PlayerService::class.java)))
            }

        /** delivers the commands the app started PlayerService with */
        fun deliverPlayerCommands(app: Application, service: ServiceController<PlayerService>) {
            while (true) service.withIntent(shadowOf(app).nextStartedService ?: break).startCommand(0, 0)
        }

        fun recyclersIn(view: View): List<RecyclerView> = when (view) {
            is RecyclerView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { recyclersIn(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
