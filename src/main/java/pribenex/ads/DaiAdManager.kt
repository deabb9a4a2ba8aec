/*
 * Turns IMA events raised on the player's ads into ad and ad-break events on the dispatcher, and
 * keeps its own model of pod breaks filled with placeholder DaiAd entries. The constructor
 * registers one listener per event type. Cue-point changes seed adBreaks from daiIntegration. Each
 * progress event finds or creates its break, fills it with placeholders, binds the IMA ad to one
 * of them and sets currentAd and currentAdBreak. dispatchEvent then announces a new break or ad
 * before the event itself, reset closes whatever is current, and release also unregisters the
 * listeners.
 */
package pribenex.ads

import com.valsafen.android.api.ads.Ads
import com.valsafen.android.api.ads.dai.GoogleDaiIntegration
import com.valsafen.android.api.ads.ima.GoogleImaAdErrorEvent
import com.valsafen.android.api.ads.ima.GoogleImaAdEvent
import com.valsafen.android.api.ads.ima.GoogleImaAdEventType
import com.valsafen.android.api.ads.wrapper.AdEventDispatcher
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.player.Player
import pribenex.ads2.AdPodBreak
import pribenex.ads2.DaiAd

internal class DaiAdManager(
    private val player: Player,
    private val daiIntegration: GoogleDaiIntegration,
    private val eventDispatcher: AdEventDispatcher,
) :
    AbstractAdBreakManager<DaiAd, AdPodBreak>() {
    /**
     * Stores the registered listeners by event type so release can remove them from ads again.
     */
    private val listeners = HashMap<GoogleImaAdEventType, EventListener<GoogleImaAdEvent>>()

    /**
     * Holds the ad bound by the latest progress event; it becomes null after a break end or a
     * reset.
     */
    var currentAd: DaiAd? = null
    private val ads: Ads

    /**
     * Each handler is a companion function that receives this manager, so all state changes go
     * through the same fields.
     */
    init {
        ads = player.ads
        for (type in progressEventTypes) {
            addListener(type) { event: GoogleImaAdEvent -> onAdEvent(this, event) }
        }
        addListener(GoogleImaAdEventType.AD_BREAK_ENDED) { event: GoogleImaAdEvent ->
            onAdBreakEnded(
                this,
                event
            )
        }
        addListener(GoogleImaAdEventType.AD_PROGRESS) { event: GoogleImaAdEvent ->
            onAdProgress(
                this,
                event
            )
        }
        addListener(GoogleImaAdEventType.CUEPOINTS_CHANGED) { event: GoogleImaAdEvent ->
            onCuePointsChanged(
                this,
                event
            )
        }

        for (type in errorEventTypes) {
            addListener(type) { event: GoogleImaAdEvent -> onAdErrorEvent(this, event) }
        }
    }

    /**
     * Runs reset first, so a pending ad and break are completed on the dispatcher before the
     * listeners are removed from ads.
     */
    override fun release() {
        reset()

        for (entry in listeners) {
            ads.removeEventListener(entry.key, entry.value)
        }
        listeners.clear()
    }

    /**
     * Before super.reset clears the fields, dispatches COMPLETED for any current ad and
     * AD_BREAK_ENDED for any current break, so each started item is closed downstream.
     */
    override fun reset() {
        currentAd?.let {
            // Complete current ad, if there is one.
            eventDispatcher.dispatchAdEvent(
                GoogleImaAdEventType.COMPLETED,
                it,
                null, null
            )
            currentAd = null
        }
        currentAdBreak?.let {
            // Complete the current ad break, if there is one.
            eventDispatcher.dispatchAdBreakEvent(
                GoogleImaAdEventType.AD_BREAK_ENDED,
                currentAdBreak,
                null, null
            )
            currentAdBreak = null
        }

        super.reset()
    }

    override fun getAds(): List<DaiAd> {
        return currentAd?.let {
            listOf(it)
        } ?: emptyList()
    }

    /**
     * Returns only breaks not yet marked finished. onAdEvent marks a break finished on its first
     * ad event, and the breaks it creates itself are finished at once, so what remains are
     * cue-point breaks that have not played.
     */
    override fun getPendingAdBreaks(): List<AdPodBreak> {
        return adBreaks.filter {
            !it.finished
        }
    }

    /**
     * Records the listener by type for release, then registers it on ads.
     */
    fun addListener(type: GoogleImaAdEventType, listener: EventListener<GoogleImaAdEvent>) {
        listeners[type] = listener
        ads.addEventListener(type, listener)
    }

    /**
     * startBreak and startAd come from onAdEvent: each is true when the break was just filled with
     * placeholders or the ad was newly bound.
     */
    fun dispatchEvent(
        type: GoogleImaAdEventType,
        startBreak: Boolean,
        startAd: Boolean,
        data: Map<String, String>?
    ) {
        //For progress events, start the ad break and the ad first when asked to.
        if (progressEventTypes.contains(type)) {
            if (startBreak) {
                eventDispatcher.dispatchAdBreakEvent(
                    GoogleImaAdEventType.AD_BREAK_STARTED,
                    currentAdBreak,
                    data, null
                )
            }
            if (startAd) {
                eventDispatcher.dispatchAdEvent(
                    GoogleImaAdEventType.STARTED,
                    currentAd,
                    data, null
                )
            }
        }

        // Ad break and ad events, matched by their GoogleImaAdEventType ordinal.
        when (type.ordinal) {
            // Routing here depends on the enum's declaration order, so reordering or inserting
            // GoogleImaAdEventType constants changes which branch a type reaches; types that match
            // no branch dispatch nothing.
            24 -> {
                eventDispatcher.dispatchAdBreakEvent(
                    type,
                    currentAdBreak,
                    data, null
                )
            }

            3, 7, 10, 19 -> {
                eventDispatcher.dispatchAdEvent(
                    type, currentAd,
                    data, null
                )
            }

            else -> { }
        }
    }

    companion object {
        /**
         * These types are routed to onAdEvent, and dispatchEvent also uses this set to decide
         * whether break and ad starts are announced first.
         */
        val progressEventTypes = arrayOf(
            GoogleImaAdEventType.STARTED,
            GoogleImaAdEventType.FIRST_QUARTILE,
            GoogleImaAdEventType.MIDPOINT,
            GoogleImaAdEventType.THIRD_QUARTILE,
            GoogleImaAdEventType.COMPLETED
        )

        /**
         * These types are routed to onAdErrorEvent rather than onAdEvent.
         */
        val errorEventTypes = arrayOf(
            GoogleImaAdEventType.SKIPPED,
            GoogleImaAdEventType.AD_ERROR,
            GoogleImaAdEventType.AD_BUFFERING,
            GoogleImaAdEventType.AD_BREAK_FETCH_ERROR
        )

        /**
         * Clears active and currentAd every time. Only when a break is current does it reset the
         * remaining duration, dispatch the end event and clear currentAdBreak, so an end event
         * with no break dispatches nothing.
         */
        fun onAdBreakEnded(manager: DaiAdManager, event: GoogleImaAdEvent) {
            manager.active = false
            manager.currentAd = null
            manager.currentAdBreak?.let { currentAdBreak ->
                currentAdBreak.resetRemainingDuration()
                manager.dispatchEvent(event.type as GoogleImaAdEventType, false, false, event.adData)
                manager.currentAdBreak = null
            }
        }

        fun onAdProgress(manager: DaiAdManager, event: GoogleImaAdEvent) {

        }

        /**
         * Converts each cue point from milliseconds to whole seconds and adds a break only if no
         * break in adBreaks has that offset, so repeated cue-point events never duplicate breaks.
         * Example: a start of 90500 ms and an end of 120750 ms give offset 90, a length of 30 as
         * Int and 30.25 as Double, and no pod info yet.
         */
        fun onCuePointsChanged(manager: DaiAdManager, event: GoogleImaAdEvent) {
            for (point in manager.daiIntegration.cuePoints) {
                val timeOffset = (point.startTimeMs * 0.001).toInt()
                val existingAdBreak = manager.adBreaks.firstOrNull { it.timeOffset == timeOffset }
                if (existingAdBreak == null) {
                    val adBreak = AdPodBreak(
                        (point.endTimeMs * 0.001 - point.startTimeMs * 0.001).toInt(),
                        point.endTimeMs * 0.001 - point.startTimeMs * 0.001,
                        (point.startTimeMs * 0.001).toInt(),
                        null
                    )
                    manager.adBreaks.add(adBreak)
                }
            }
        }

        /**
         * Sends ad-level error types with currentAd and break fetch errors with currentAdBreak;
         * adError stays null when the event is not a GoogleImaAdErrorEvent.
         */
        fun onAdErrorEvent(manager: DaiAdManager, event: GoogleImaAdEvent) {
            val adError = (event as? GoogleImaAdErrorEvent)?.adError
            val type = event.type as GoogleImaAdEventType
            when (type) {
                GoogleImaAdEventType.SKIPPED,
                GoogleImaAdEventType.AD_ERROR,
                GoogleImaAdEventType.AD_BUFFERING -> {
                    manager.eventDispatcher.dispatchAdEvent(
                        type,
                        manager.currentAd,
                        event.adData,
                        adError
                    )
                }

                GoogleImaAdEventType.AD_BREAK_FETCH_ERROR -> {
                    manager.eventDispatcher.dispatchAdBreakEvent(
                        type,
                        manager.currentAdBreak,
                        event.adData,
                        adError
                    )
                }

                else -> { }
            }
        }

        fun onAdEvent(manager: DaiAdManager, event: GoogleImaAdEvent) {
            // Only STARTED changes active here; the other progress types leave it unchanged.
            when (event.type as GoogleImaAdEventType) {
                GoogleImaAdEventType.STARTED -> {
                    manager.active = true
                }

                GoogleImaAdEventType.AD_BREAK_ENDED -> {
                    manager.active = false
                }

                else -> { }
            }

            // An event without an ad only updates active and dispatches nothing.
            event.ad?.let { ad ->
                val timeOffset = ad.imaAd.adPodInfo.timeOffset
                // A current break is reused without checking offsets until onAdBreakEnded clears
                // it. Offsets are compared after truncation, so an ad at 90.7 s matches a
                // cue-point break at 90.
                var adBreak = manager.currentAdBreak ?: manager.adBreaks.firstOrNull {
                    //Without a current ad break, take the first non-finished ad break
                    //that starts at the timeOffset that this ad is associated with.
                    it.timeOffset == timeOffset.toInt() && !it.finished
                }
                // When no break matches, one is created at the player's current time from the pod
                // info. It is marked finished at once so it never shows as pending, and it is kept
                // in adBreaks.
                if (adBreak == null) {
                    adBreak = AdPodBreak(
                        ad.imaAd.adPodInfo.maxDuration.toInt(),
                        ad.imaAd.adPodInfo.maxDuration,
                        manager.player.currentTime.toInt(),
                        ad.imaAd.adPodInfo
                    ).also { adPodBreak ->
                        adPodBreak.markFinished()
                        manager.adBreaks.add(adPodBreak)
                    }
                } else if (adBreak.imaAdPodInfo == null) {
                    adBreak.imaAdPodInfo = ad.imaAd.adPodInfo
                }

                // Placeholders are added only while the break is empty: with totalAds 3, the first
                // event creates three DaiAd entries and returns true, and later events return
                // false.
                val isFreshAdBreak = AdBreakUtils.fillAdBreak(
                    adBreak,
                    ad.imaAd.adPodInfo.totalAds
                )
                // IMA ad positions start at 1, so adPosition 2 selects index 1.
                val currentAd = AdBreakUtils.getDaiAdAtPosition(adBreak, ad)
                // Returns false when the placeholder is already in state 2, so that ad's start is
                // not announced again.
                val isFreshAd = AdBreakUtils.bindImaAd(currentAd, ad)

                manager.currentAd = currentAd
                manager.currentAdBreak = adBreak

                // Marking the break finished on first use drops it from getPendingAdBreaks.
                adBreak.markFinished()
                manager.dispatchEvent(
                    event.type as GoogleImaAdEventType,
                    isFreshAdBreak,
                    isFreshAd,
                    event.adData
                )
            }
        }
    }
}
