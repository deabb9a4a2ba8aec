/*
 * Collects the ads of one break and exposes its offset and duration limits through
 * GoogleImaAdBreak, leaving the integration details to subclasses. New ads arrive through addAd,
 * which accepts only DaiAd, and resetRemainingDuration zeroes the writable remaining duration.
 */
package pribenex.ads2

import com.valsafen.android.api.ads.Ad
import com.valsafen.android.api.ads.ima.GoogleImaAdBreak

abstract class AdBreakBase(
  private val _maxDuration: Int,
  private var _maxRemainingDuration: Double,
  private val _timeOffset: Int,
) : GoogleImaAdBreak {

  var finished: Boolean = false
  override val ads: ArrayList<Ad> = ArrayList()
  override val timeOffset: Int = _timeOffset
  override val maxDuration: Int = _maxDuration

  override var maxRemainingDuration: Double
    get() = _maxRemainingDuration
    set(value) {
      _maxRemainingDuration = value
    }

  /**
   * The index must lie in 0 until ads.size, or the list throws.
   */
  fun getAd(index: Int) : Ad {
    return ads[index]
  }

  fun resetRemainingDuration() {
    maxRemainingDuration = 0.0
  }

  fun markFinished() {
    finished = true
  }

  fun addAd(ad: DaiAd) {
    ads.add(ad)
  }
}
