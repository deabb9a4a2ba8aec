/*
 * Holds, for a concrete ad manager, whether an ad is active, the current ad break and a list of
 * known pod breaks, all of which reset clears together.
 */
package pribenex.ads

import com.valsafen.android.api.ads.Ad
import com.valsafen.android.api.ads.AdBreak
import pribenex.ads2.AdPodBreak

internal abstract class AbstractAdBreakManager<TAd : Ad, TAdBreak : AdBreak> {

    open var active = false
    open var currentAdBreak: TAdBreak? = null
    val adBreaks = ArrayList<AdPodBreak>()

    open fun reset() {
        adBreaks.clear()
        currentAdBreak = null
        active = false
    }

    abstract fun release()

    abstract fun getAds(): List<TAd>
    abstract fun getPendingAdBreaks(): List<AdPodBreak>
}
