package com.lorriro.radiocorp.core.jsonadapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * Annotation for a value that may be a date string, deserialized to a nullable [java.util.Calendar]
 */
@JsonQualifier
@Retention(RUNTIME)
annotation class MaybeStringToMaybeCalendar
