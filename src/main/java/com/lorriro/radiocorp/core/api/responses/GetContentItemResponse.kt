package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.ContentItemBase
import com.squareup.moshi.JsonClass

/**
 * Moshi finds GetContentItemResponseJsonAdapter by name; content is required and non-null.
 */
@JsonClass(generateAdapter = true)
/**
 * Response from the API holding a single content item
 */
data class GetContentItemResponse(
    val content: ContentItemBase
)
