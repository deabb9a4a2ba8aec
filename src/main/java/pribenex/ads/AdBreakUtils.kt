package pribenex.ads

import com.valsafen.android.api.ads.GoogleImaAd
import pribenex.ads2.AdPodBreak
import pribenex.ads2.DaiAd

internal object AdBreakUtils {

    /**
     * adPosition is 1-based, so position 1 maps to index 0 of the break's ads. The cast requires
     * that slot to hold a DaiAd.
     */
    fun getDaiAdAtPosition(currentAdBreak: AdPodBreak, imaAd: GoogleImaAd): DaiAd {
        return currentAdBreak.getAd(
            imaAd.imaAd.adPodInfo.adPosition - 1
        ) as DaiAd
    }

    /**
     * Returns true only when the ad was bound. Callers use this to decide whether to send an ad
     * start.
     */
    fun bindImaAd(currentAd: DaiAd, imaAd: GoogleImaAd): Boolean {
        // An ad in state 2 is not bound to a new IMA ad.
        return if (currentAd.state == 2) {
            false
        } else {
            currentAd.bindImaAd(imaAd)
            return true
        }
    }

    /**
     * Returns true only when placeholders were added. Callers treat that as the start of the
     * break.
     */
    fun fillAdBreak(currentAdBreak: AdPodBreak, count: Int): Boolean {
        // Only an empty ad break gets filled with placeholder ads.
        return if (currentAdBreak.ads.isNotEmpty()) {
            false
        } else {
            for (i in 0 until count) {
                currentAdBreak.addAd(DaiAd(currentAdBreak))
            }
            return true
        }
    }
}
