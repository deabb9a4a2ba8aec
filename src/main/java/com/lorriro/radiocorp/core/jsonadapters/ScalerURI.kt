package com.lorriro.radiocorp.core.jsonadapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * [JsonQualifier] that allows us to deserialize a filename to a forum full Url using the apps [ImageScaleURIBuilder]
 */
@JsonQualifier
@Retention(RUNTIME)
annotation class ScalerURI
