/*
 * Holds the data shared by this package's ads: the owning break, an ID, companions and a skip
 * offset, with the type fixed to linear.
 */
package pribenex.ads2

import com.valsafen.android.api.ads.AdBreak
import com.valsafen.android.api.ads.CompanionAd
import com.valsafen.android.api.ads.GoogleImaAd

abstract class BaseAd(adBreak: AdBreakBase) : GoogleImaAd {
  var adId: String? = null
  override var skipOffset: Int = 0
  override var companions = ArrayList<CompanionAd>()
  // 1 until setData has been called, 2 afterwards
  var state: Int = 1
  override val adBreak: AdBreak = adBreak
  private val adType = AdType.LINEAR
  override val id: String
    get() = adId ?: ""
  override val type: String
    get() = adType.value

  enum class AdType (val value: String){
    LINEAR("linear"),
    NON_LINEAR("nonlinear"),
    UNKNOWN("unknown")
  }

  /**
   * skipOffset becomes -1 here, replacing the default 0, and id still returns an empty string if
   * adId is null.
   */
  fun setData(adId: String?, companions: ArrayList<CompanionAd>) {
    this.adId = adId
    this.companions = companions
    this.skipOffset = -1
    this.state = 2
  }
}
