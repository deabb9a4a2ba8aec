package com.lorriro.radiocorp.core.jsonadapters

import android.net.Uri

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi Adapter that deserializes strings into a [android.net.Uri]
 */
class StringToUriAdapter {
    @ToJson
    fun toJson(@StringToUri uri: Uri): String = uri.toString()

    /**
     * Uri.parse does not validate its input, so a malformed string still gives a Uri.
     */
    @FromJson
    @StringToUri
    fun fromJson(string: String): Uri = Uri.parse(string)
}
