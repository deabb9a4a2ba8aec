/*
 * Wraps a GoogleImaAd that is supplied later through bindImaAd and forwards several ad properties
 * to it. Before binding, each forwarding getter falls back to null, an empty string or list, or
 * -1, except imaAd, which throws.
 */
package pribenex.ads2

import com.google.ads.interactivemedia.v3.api.Ad
import com.valsafen.android.api.ads.CompanionAd
import com.valsafen.android.api.ads.GoogleImaAd
import com.valsafen.android.api.ads.UniversalAdId
import com.valsafen.android.api.event.ads.AdIntegrationKind

class DaiAd(adBreak: AdBreakBase) : BaseAd(adBreak) {
  private var daiAd: GoogleImaAd? = null

  /**
   * Copies the IMA ad ID into BaseAd through setData with a fresh empty companion list, so binding
   * brings in no companions.
   */
  fun bindImaAd(imaAd: GoogleImaAd) {
    this.daiAd = imaAd
    val companions = ArrayList<CompanionAd>()
    val adId = imaAd.imaAd.adId
    this.setData(
      adId,
      companions,
    )
  }

  override val adSystem: String?
    get() = daiAd?.adSystem
  override val creativeId: String?
    get() = daiAd?.creativeId

  /**
   * Callers must bind first, because an unbound ad raises a plain Exception here.
   */
  override val imaAd: Ad
    get() = daiAd?.imaAd  ?: throw Exception("No imaAd info yet")
  override val integration: AdIntegrationKind
    get() = AdIntegrationKind.GOOGLE_IMA
  override val traffickingParameters: String
    get() = daiAd?.traffickingParameters ?: ""
  override val universalAdIds: List<UniversalAdId>
    get() = daiAd?.universalAdIds ?: listOf()
  override val vastMediaBitrate: Int
    get() = daiAd?.vastMediaBitrate ?: -1
  override val wrapperAdIds: List<String>
    get() = daiAd?.wrapperAdIds ?: listOf()
  override val wrapperAdSystems: List<String>
    get() = daiAd?.wrapperAdSystems ?: listOf()
  override val wrapperCreativeIds: List<String>
    get() = daiAd?.wrapperCreativeIds ?: listOf()
}
