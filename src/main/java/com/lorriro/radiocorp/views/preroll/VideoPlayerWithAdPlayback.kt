/*
 * Lays out a video view and an ad UI container and exposes videoAdPlayer for the IMA SDK to drive.
 * loadAd sets the video path, playAd and pauseAd control playback, and the video view's prepared,
 * completion and error listeners report back through the registered callbacks. currentAd is the
 * state they share: loadAd sets it, stopAd clears it, and the listeners and getAdProgress read it.
 * onFinishInflate must run before any videoAdPlayer method, since it assigns the lateinit views.
 */
package com.lorriro.radiocorp.views.preroll

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.lorriro.radiocorp.R

/**
 * Holds the ad's video player (R.id.videoPlayer) and the container the IMA SDK draws its ad UI in
 * (R.id.adUiContainer), and plays the ads the SDK hands to its VideoAdPlayer.
 */
class VideoPlayerWithAdPlayback @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var videoPlayer: SampleVideoPlayer
    lateinit var adUiContainer: ViewGroup
        private set

    /**
     * A plain list: adding the same callback twice makes it hear every event twice.
     */
    private val adCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private var currentAd: AdMediaInfo? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        videoPlayer = findViewById(R.id.videoPlayer)
        adUiContainer = findViewById(R.id.adUiContainer)

        // onLoaded goes out when the video is prepared, not when loadAd sets the path, because
        // VideoView prepares asynchronously.
        videoPlayer.setOnPreparedListener { currentAd?.let { ad -> adCallbacks.forEach { it.onLoaded(ad) } } }
        videoPlayer.setOnCompletionListener { currentAd?.let { ad -> adCallbacks.forEach { it.onEnded(ad) } } }
        videoPlayer.setOnErrorListener { _, _, _ ->
            currentAd?.let { ad -> adCallbacks.forEach { it.onError(ad) } }
            // Returning true tells the view the error is handled, so it does not also report
            // completion.
            true
        }
    }

    val videoAdPlayer: VideoAdPlayer = object : VideoAdPlayer {
        override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo?) {
            currentAd = adMediaInfo
            videoPlayer.setVideoPath(adMediaInfo.url)
        }

        override fun playAd(adMediaInfo: AdMediaInfo) {
            videoPlayer.start()
            adCallbacks.forEach { it.onPlay(adMediaInfo) }
        }

        override fun pauseAd(adMediaInfo: AdMediaInfo) {
            videoPlayer.pause()
            adCallbacks.forEach { it.onPause(adMediaInfo) }
        }

        override fun stopAd(adMediaInfo: AdMediaInfo) {
            videoPlayer.stopPlayback()
            // With currentAd cleared, later prepared, completion or error events and getAdProgress
            // report nothing for the stopped ad.
            currentAd = null
        }

        override fun release() {
            videoPlayer.stopPlayback()
        }

        override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
            adCallbacks.add(callback)
        }

        override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
            adCallbacks.remove(callback)
        }

        override fun getAdProgress(): VideoProgressUpdate =
            if (currentAd == null || videoPlayer.duration <= 0) {
                VideoProgressUpdate.VIDEO_TIME_NOT_READY
            } else {
                VideoProgressUpdate(videoPlayer.currentPosition.toLong(), videoPlayer.duration.toLong())
            }

        override fun getVolume(): Int = 100
    }
}
