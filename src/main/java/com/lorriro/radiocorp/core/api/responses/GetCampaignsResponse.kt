/*
 * Holds the list of homepage campaigns found under the JSON key "campaigns".
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetCampaignsResponse(
  val campaigns: List<HomepageCampaign>,
)
