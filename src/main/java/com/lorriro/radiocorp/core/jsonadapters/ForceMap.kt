package com.lorriro.radiocorp.core.jsonadapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * [JsonQualifier] to force a JSON object to be deserialized to a [Map].
 * i.e. Used when we allow a field to be defined as an array empty array [] to mean an empty map {}
 */
@JsonQualifier
@Retention(RUNTIME)
annotation class ForceMap
