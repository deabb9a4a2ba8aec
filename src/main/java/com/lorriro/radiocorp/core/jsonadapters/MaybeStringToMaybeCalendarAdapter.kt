package com.lorriro.radiocorp.core.jsonadapters

import android.util.Log

import com.lorriro.radiocorp.core.util.DateTimeFormatterDefinition
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.Calendar

/**
 * Moshi Adapter that deserializes strings into a [java.util.Calendar] and if it does not represent a date then
 * null is passed.
 */
class MaybeStringToMaybeCalendarAdapter(private val dateTimeFormatter: DateTimeFormatterDefinition) {
    @ToJson
    fun toJson(@MaybeStringToMaybeCalendar date: Calendar): String = dateTimeFormatter.format(date)

    /**
     * Date fields will sometimes not be a string, so we need to fail gracefully.
     */
    @FromJson
    @MaybeStringToMaybeCalendar
    fun fromJson(dateString: Any): Calendar? = when(dateString) {
        // Taking Any lets Moshi read any JSON value without failing. Numbers, booleans, objects
        // and arrays all become null without logging.
        !is String -> null
        else -> try {
            dateTimeFormatter.parse(dateString)
        } catch (e: Exception) {
            // A string that fails to parse is logged and becomes null instead of failing the whole
            // document.
            Log.e("StringToDate", dateString, e)
            null
        }
    }
}
