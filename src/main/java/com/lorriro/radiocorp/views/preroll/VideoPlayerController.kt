/*
 * Drives a preroll through the IMA SDK. The init block builds an AdsLoader on the player view's UI
 * container and VideoAdPlayer, and requestAndPlayAds sends a request for adTagUrl. The loaded
 * listener stores the AdsManager, routes its errors and events to AdCallbacks, and initialises it;
 * the manager starts itself on LOADED. The caller therefore only sets adTagUrl and calls
 * requestAndPlayAds. pause and resume do nothing until a manager exists. playAdsAfterTime is
 * shared: the request stores it and the loaded listener reads it later.
 */
package com.lorriro.radiocorp.views.preroll

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * Requests the preroll of adTagUrl through the IMA SDK and plays it in a
 * VideoPlayerWithAdPlayback, telling the caller when it has loaded, has ended or failed.
 */
class VideoPlayerController(
    context: Context?,
    videoPlayerWithAdPlayback: VideoPlayerWithAdPlayback,
    private val adCallbacks: AdCallbacks,
    private val logger: Logger
) {
    interface AdCallbacks {
        fun onAdsCompleted()
        fun onAdError()
        fun onAdLoaded()
    }

    fun interface Logger {
        fun log(message: String)
    }

    var adTagUrl: String? = null

    private val sdkFactory = ImaSdkFactory.getInstance()
    private val adsLoader: AdsLoader
    private var adsManager: AdsManager? = null
    /**
     * -1 stands for no skipping. The loaded listener reads the value stored by the latest
     * requestAndPlayAds.
     */
    private var playAdsAfterTime = -1.0

    init {
        val adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
            videoPlayerWithAdPlayback.adUiContainer,
            videoPlayerWithAdPlayback.videoAdPlayer
        )
        adsLoader = sdkFactory.createAdsLoader(context, sdkFactory.createImaSdkSettings(), adDisplayContainer)
        // Errors raised before loading come from the loader, and later ones come from the manager;
        // both end in onAdError.
        adsLoader.addAdErrorListener { event ->
            logger.log("Ad error: ${event.error.message}")
            adCallbacks.onAdError()
        }
        adsLoader.addAdsLoadedListener { event ->
            adsManager = event.adsManager.apply {
                addAdErrorListener { errorEvent ->
                    logger.log("Ad error: ${errorEvent.error.message}")
                    adCallbacks.onAdError()
                }
                addAdEventListener { adEvent ->
                    logger.log("Ad event: ${adEvent.type}")
                    when (adEvent.type) {
                        AdEvent.AdEventType.LOADED -> {
                            adCallbacks.onAdLoaded()
                            // start() follows onAdLoaded, so the callback runs before playback
                            // begins.
                            start()
                        }
                        AdEvent.AdEventType.ALL_ADS_COMPLETED -> adCallbacks.onAdsCompleted()
                        else -> {}
                    }
                }
                init(sdkFactory.createAdsRenderingSettings().apply {
                    // Only a positive time is passed on: 12.5 skips ads scheduled before 12.5 s,
                    // while 0 and negative values keep the SDK's default.
                    if (playAdsAfterTime > 0) setPlayAdsAfterTime(playAdsAfterTime)
                })
            }
        }
    }

    /**
     * Ads scheduled before playAdsAfterTime seconds are skipped; a negative time plays them all.
     */
    fun requestAndPlayAds(playAdsAfterTime: Double) {
        val tagUrl = adTagUrl
        // A null or empty tag fails at once, before playAdsAfterTime is stored, with onAdError as
        // the only signal.
        if (tagUrl.isNullOrEmpty()) {
            logger.log("No ad tag URL")
            adCallbacks.onAdError()
            return
        }
        this.playAdsAfterTime = playAdsAfterTime
        adsLoader.requestAds(sdkFactory.createAdsRequest().apply {
            adTagUrl = tagUrl
            // A preroll plays before any content, so there is no content progress yet.
            setContentProgressProvider { VideoProgressUpdate.VIDEO_TIME_NOT_READY }
        })
    }

    fun pause() {
        adsManager?.pause()
    }

    fun resume() {
        adsManager?.resume()
    }

    fun destroy() {
        // adsManager is nulled so that pause and resume become no-ops after destroy.
        adsManager?.destroy()
        adsManager = null
        adsLoader.release()
    }
}
