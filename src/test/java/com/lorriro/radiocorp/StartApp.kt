package com.lorriro.radiocorp

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: MainActivity against the stand-ins until Home has loaded, then a screenshot of the
 * screen in target/start-screenshot.png. Run: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val run = AppRun()
        try {
            AppRun.idleUntil("Home") { run.homeLoaded() }
            AppRun.idle(1000)
            val decorView = run.activity.window.decorView
            val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
            decorView.draw(Canvas(bitmap))
            val file = File("target/start-screenshot.png").absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("The app is on Home (${run.activity.javaClass.simpleName}); screenshot: $file")
        } finally {
            run.close()
        }
    }
}
