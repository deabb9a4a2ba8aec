/*
 * Wraps an API reply as a success flag, read with the IntToBoolean qualifier, plus a typed
 * payload.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.jsonadapters.IntToBoolean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APIResponse<T>(
    @Json(name = "success") @IntToBoolean val isSuccess: Boolean,
    @Json(name = "data") val data: T,
)
