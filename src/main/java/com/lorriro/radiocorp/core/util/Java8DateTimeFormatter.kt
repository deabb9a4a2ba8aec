/*
 * Implements the formatter contract with java.time, formatting a Calendar in its own time zone and
 * parsing text into a Calendar.
 */
package com.lorriro.radiocorp.core.util

import java.time.temporal.ChronoField
import java.util.Calendar
import java.util.Locale

class Java8DateTimeFormatter(format: String) : DateTimeFormatterDefinition(format) {

    /**
     * The pattern is compiled once, in the default locale.
     */
    private val dateTimeFormatter = java.time.format.DateTimeFormatter.ofPattern(format, Locale.getDefault())

    override fun format(calendar: Calendar): String = dateTimeFormatter.format(
        calendar.toInstant().atZone(calendar.timeZone.toZoneId())
    )

    override fun parse(string: String): Calendar {
        val parse = dateTimeFormatter.parse(string)
        val calendar = Calendar.getInstance()

        // Calendar months start at zero, hence the minus one. Any field the pattern does not
        // supply makes get throw.
        calendar.set(
            parse.get(ChronoField.YEAR),
            parse.get(ChronoField.MONTH_OF_YEAR) - 1,
            parse.get(ChronoField.DAY_OF_MONTH),
            parse.get(ChronoField.HOUR_OF_DAY),
            parse.get(ChronoField.MINUTE_OF_HOUR),
            parse.get(ChronoField.SECOND_OF_MINUTE)
        )
        // set() keeps the milliseconds of the current time from getInstance, so they are cleared
        // here.
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar
    }
}
