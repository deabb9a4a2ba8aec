/*
 * Pairs a HomepageChart with a list of HomepageChartTrack entries, read from JSON keys "chart" and
 * "songs".
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageChart
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetChartResponse(
  val chart: HomepageChart,
  val songs: List<HomepageChartTrack>,
)
