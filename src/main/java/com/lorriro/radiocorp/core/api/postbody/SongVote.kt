/*
 * Song vote payload; @JsonClass asks Moshi codegen to generate a JSON adapter.
 */
package com.lorriro.radiocorp.core.api.postbody

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SongVote(
    val artist: String,
    val song: String,
    val vote: String,
    val duration: Long
)
