package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.squareup.moshi.JsonClass

/**
 * Response from the API holding a list of programs
 */
@JsonClass(generateAdapter = true)
data class GetProgramsResponse(
    val programs: List<HomepageProgram>
)
