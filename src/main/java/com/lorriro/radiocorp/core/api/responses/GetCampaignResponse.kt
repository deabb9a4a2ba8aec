/*
 * Holds one homepage campaign returned under the JSON key "campaign".
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetCampaignResponse(
  val campaign: HomepageCampaign,
)
