package com.lorriro.radiocorp.core.jsonadapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * [JsonQualifier] to force a JSON int (1 or 0) to be deserialized to a boolean for true and false respectively
 */
@JsonQualifier
@Retention(RUNTIME)
annotation class IntToBoolean
