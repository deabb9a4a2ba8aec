/*
 * Holds stateless helpers that turn a millisecond duration into clock text and a Calendar into a
 * date string.
 */
package com.lorriro.radiocorp.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateTimeFormatter {

    fun formatMillisToTime(millis: Long): String {
        val timeString = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        )
        // A zero hour field is dropped: 125000 ms gives 00:02:05, then 02:05, while 3725000 ms
        // stays 01:02:05.
        return timeString.replace("^00:".toRegex(), "")
    }

    /**
     * A new SimpleDateFormat is built on each call.
     */
    fun format(calendar: Calendar, format: String = "dd/MM/yy"): String =
        SimpleDateFormat(format, Locale.getDefault()).format(calendar.timeInMillis)
}
