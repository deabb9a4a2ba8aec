package com.lorriro.radiocorp.core.jsonadapters

import android.net.Uri

import com.lorriro.radiocorp.core.ImageScaleURIBuilder
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi Adapter that deserializes strings into a full url using the apps [ImageScaleURIBuilder]
 */
class ScalerURIAdapter(private val imgScaleURIBuilder: ImageScaleURIBuilder) {
    /**
     * Writes the full URI rather than the original filename, so a written value is not the input
     * that fromJson expected.
     */
    @ToJson
    fun toJson(@ScalerURI uri: Uri): String = uri.toString()

    @FromJson
    @ScalerURI
    fun fromJson(filename: String): Uri = imgScaleURIBuilder.createUri(filename)
}
