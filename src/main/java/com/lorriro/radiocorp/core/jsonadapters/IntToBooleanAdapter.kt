package com.lorriro.radiocorp.core.jsonadapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Implements logic for [IntToBoolean] adapter for enabling Integer 1 or 0 to be deserialized to booleans
 */
class IntToBooleanAdapter {
    /**
     * Only 1 is true. 0 and every other int, such as 2 or -1, read as false.
     */
    @FromJson
    @IntToBoolean
    fun fromJson(int: Int): Boolean = int == 1

    @ToJson
    fun toJson(@IntToBoolean bool: Boolean): Int = if (bool) 1 else 0
}
