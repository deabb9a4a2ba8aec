/*
 * Holds one homepage chart: id, slug and title go to ContentItemBase, both dates are tagged
 * StringToDate, and tracks defaults to an empty list.
 */
package com.lorriro.radiocorp.core.models.homepage

import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.squareup.moshi.JsonClass
import java.util.Calendar

/**
 * With generateAdapter set, Moshi looks up HomepageChartJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
class HomepageChart(id: String, slug: String, title: String, val brandId: String, @StringToDate val creationDate: Calendar, @StringToDate val publicationDate: Calendar, val description: String, val image: String, val previewPortrait: String, val copiedFromId: String, val version: String, val originalId: String, val tracks: List<HomepageChartTrack> = emptyList()): ContentItemBase(id, slug, title)
