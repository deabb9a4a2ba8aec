/*
 * Implements the formatter contract with SimpleDateFormat, using one instance per object for both
 * formatting and parsing.
 */
package com.lorriro.radiocorp.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LegacyDateTimeFormatter(format: String) : DateTimeFormatterDefinition(format) {

    private val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())

    override fun format(calendar: Calendar): String = simpleDateFormat.format(calendar.time)

    @Throws(ParseException::class)
    override fun parse(string: String): Calendar {
        val calendar = Calendar.getInstance()
        // parse throws ParseException when the start of the text is not a date, and the result is
        // placed in a Calendar for the default time zone.
        calendar.timeInMillis = simpleDateFormat.parse(string)!!.time
        return calendar
    }
}
