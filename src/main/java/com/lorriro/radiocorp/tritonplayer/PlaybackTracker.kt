package com.lorriro.radiocorp.tritonplayer

import android.os.Handler
import android.os.Looper
import com.lorriro.radiocorp.tritonplayer.metadata.ReplayMetadataProvider
import com.tritondigital.player.MediaPlayer
import com.tritondigital.player.TritonPlayer

/**
 * Reads the replay's position every second while the player plays and hands it to the provider,
 * which broadcasts it.
 */
class PlaybackTracker(private val player: TritonPlayer, private val provider: ReplayMetadataProvider) {
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            if (player.state == MediaPlayer.STATE_PLAYING) {
                provider.onPositionChanged(player.position.toLong())
            }
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun start() {
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    companion object {
        const val INTERVAL_MS = 1000L
    }
}
