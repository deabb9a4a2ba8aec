package com.lorriro.radiocorp.core.jsonadapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * [JsonQualifier] to force a JSON string to be deserialized to a [java.util.Calendar] type.
 */
@JsonQualifier
@Retention(RUNTIME)
annotation class StringToDate
