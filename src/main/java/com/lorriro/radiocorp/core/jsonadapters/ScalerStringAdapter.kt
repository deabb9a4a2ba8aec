/*
 * Turns a bare filename from JSON into the full URL string built by ImageScaleURIBuilder; writing
 * returns the string unchanged.
 */
package com.lorriro.radiocorp.core.jsonadapters

import com.lorriro.radiocorp.core.ImageScaleURIBuilder
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ScalerStringAdapter(private val imgScaleURIBuilder: ImageScaleURIBuilder) {
    @FromJson
    @ScalerString
    fun fromJson(filename: String): String = imgScaleURIBuilder.createUri(filename).toString()

    @ToJson
    fun toJson(@ScalerString urlString: String): String = urlString
}
