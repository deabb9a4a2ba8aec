/*
 * Parses JSON date strings into Calendar values through the injected formatter and writes them
 * back with it.
 */
package com.lorriro.radiocorp.core.jsonadapters

import android.util.Log

import com.lorriro.radiocorp.core.util.DateTimeFormatterDefinition
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.Calendar

/**
 * Moshi Adapter that deserializes strings into a [java.util.Calendar]
 */
class StringToDateAdapter(private val dateTimeFormatter: DateTimeFormatterDefinition) {
    @ToJson
    fun toJson(@StringToDate date: Calendar): String = dateTimeFormatter.format(date)

    @FromJson
    @StringToDate
    fun fromJson(dateString: String): Calendar = try {
        dateTimeFormatter.parse(dateString)
    } catch (e: Exception) {
        Log.e("StringToDate", dateString, e)
        // A string the formatter cannot parse is logged and replaced by the current time, so a bad
        // date never fails deserialization.
        Calendar.getInstance()
    }
}
