/*
 * Forwards IMA events from the player's ads straight to the event dispatcher, with no break model
 * of its own. The constructor registers onImaEvent for each type in eventTypes, and release
 * removes those listeners after reset. active and currentAdBreak are read live from ads and ignore
 * assignment, so the base reset only clears adBreaks, and getPendingAdBreaks always returns an
 * empty list.
 */
package pribenex.ads

import com.valsafen.android.api.ads.Ad
import com.valsafen.android.api.ads.AdBreak
import com.valsafen.android.api.ads.GoogleImaAd
import com.valsafen.android.api.ads.ima.GoogleImaAdBreak
import com.valsafen.android.api.ads.ima.GoogleImaAdErrorEvent
import com.valsafen.android.api.ads.ima.GoogleImaAdEvent
import com.valsafen.android.api.ads.ima.GoogleImaAdEventType
import com.valsafen.android.api.ads.ima.GoogleImaIntegration
import com.valsafen.android.api.ads.wrapper.AdEventDispatcher
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.player.Player
import pribenex.ads2.AdPodBreak

internal class ImaAdManager(
    player: Player,
    imaIntegration: GoogleImaIntegration,
    private val eventDispatcher: AdEventDispatcher,
) :
    AbstractAdBreakManager<Ad, AdBreak>() {
    val ads = player.ads
    /**
     * Stores the registered listeners by event type so release can remove them from ads.
     */
    private val listeners = HashMap<GoogleImaAdEventType, EventListener<GoogleImaAdEvent>>()

    init {
        for (type in eventTypes) {
            addListener(type) { event: GoogleImaAdEvent -> onImaEvent(this, event) }
        }
    }

    override fun release() {
        reset()

        for (entry in listeners) {
            ads.removeEventListener(entry.key, entry.value)
        }
        listeners.clear()
    }

    /**
     * Reflects ads.isPlaying; the empty setter means writes, including the one in the base reset,
     * have no effect.
     */
    override var active: Boolean
        get() = ads.isPlaying
        set(value) { }

    /**
     * Reads the ads object's current break cast to GoogleImaAdBreak, so null yields null, and
     * ignores writes just like active.
     */
    override var currentAdBreak: AdBreak?
        get() = ads.currentAdBreak as GoogleImaAdBreak?
        set(value) { }

    /**
     * Each current ad from ads is cast to GoogleImaAd.
     */
    override fun getAds(): List<GoogleImaAd> {
        return ads.currentAds.map { it as GoogleImaAd }
    }

    override fun getPendingAdBreaks(): List<AdPodBreak> {
        return emptyList()
    }

    fun addListener(type: GoogleImaAdEventType, listener: EventListener<GoogleImaAdEvent>) {
        listeners[type] = listener
        ads.addEventListener(type, listener)
    }

    companion object {
        val eventTypes = arrayOf(
            GoogleImaAdEventType.LOADED,
            GoogleImaAdEventType.STARTED,
            GoogleImaAdEventType.FIRST_QUARTILE,
            GoogleImaAdEventType.MIDPOINT,
            GoogleImaAdEventType.THIRD_QUARTILE,
            GoogleImaAdEventType.COMPLETED,
            GoogleImaAdEventType.SKIPPED,
            GoogleImaAdEventType.AD_ERROR,
            GoogleImaAdEventType.AD_BUFFERING,
            GoogleImaAdEventType.AD_BREAK_FETCH_ERROR,
            GoogleImaAdEventType.CONTENT_PAUSE_REQUESTED,
            GoogleImaAdEventType.CONTENT_RESUME_REQUESTED,
        )

        /**
         * Passes type, ad and data through unchanged, and attaches adError only for
         * GoogleImaAdErrorEvent instances.
         */
        fun onImaEvent(manager: ImaAdManager, event: GoogleImaAdEvent) {
            val adError = (event as? GoogleImaAdErrorEvent)?.adError
            manager.eventDispatcher.dispatchAdEvent(
                event.type as GoogleImaAdEventType,
                event.ad,
                event.adData,
                adError
            )
        }
    }
}
