/*
 * Base class for date converters that format and parse with one pattern string.
 */
package com.lorriro.radiocorp.core.util

import java.text.ParseException
import java.util.Calendar

abstract class DateTimeFormatterDefinition(protected val format: String) {

    abstract fun format(calendar: Calendar): String

    @Throws(ParseException::class)
    abstract fun parse(string: String): Calendar

}
