/*
 * Holds one homepage chart track: id, slug and title go to ContentItemBase, and the other chart
 * fields are read-only, with addDate read through the StringToDate qualifier.
 */
package com.lorriro.radiocorp.core.models.homepage

import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.squareup.moshi.JsonClass
import java.util.Calendar

@JsonClass(generateAdapter = true)
class HomepageChartTrack(
    id: String = "",
    slug: String = "",
    title: String,
    val orderNum: String,
    val chartId: String = "",
    val artist: String,
    val trackUri: String,
    val image: String,
    val embed: String,
    val youtubeVideo: String,
    @StringToDate val addDate: Calendar,
    val status: String
) : ContentItemBase(id, slug, title)
