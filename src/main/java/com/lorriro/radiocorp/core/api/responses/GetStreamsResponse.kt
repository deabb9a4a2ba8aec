/*
 * Wraps the required list of Stream found under the "streams" key.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.Stream
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetStreamsResponse(
  val streams: List<Stream>
)
