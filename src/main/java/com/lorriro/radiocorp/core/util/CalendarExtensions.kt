/*
 * Formats a Calendar through DateTimeFormatter, with a default day-month-year pattern.
 */
package com.lorriro.radiocorp.core.util

import java.util.Calendar

fun Calendar.format(format: String = "dd-MM-yyyy"): String = DateTimeFormatter.format(this, format)
