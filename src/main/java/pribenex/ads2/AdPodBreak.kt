/*
 * Specialises the ad break for Google IMA pod breaks, keeping an optional AdPodInfo that can be
 * given at construction, replaced later through setAdPodInfo, and read back as imaAdPodInfo.
 */
package pribenex.ads2

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.valsafen.android.api.event.ads.AdIntegrationKind

class AdPodBreak(maxDuration: Int, maxRemainingDuration: Double, timeOffset: Int,
                 private var adPodInfo: AdPodInfo?) : AdBreakBase(maxDuration, maxRemainingDuration, timeOffset) {

  fun setAdPodInfo(adPodInfo: AdPodInfo?) {
    this.adPodInfo = adPodInfo
  }

  override val imaAdPodInfo: AdPodInfo?
    get() = this.adPodInfo

  override val integration: AdIntegrationKind
    get() = AdIntegrationKind.GOOGLE_IMA
}
