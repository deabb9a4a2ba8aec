package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.ContentItemBase
import com.squareup.moshi.JsonClass

/**
 * Both keys are required; a null more is rejected, not false.
 */
@JsonClass(generateAdapter = true)
/**
 * Response from the API holding a page of content items and whether more are available
 */
data class GetContentItemsResponse(
    val contentItems: List<ContentItemBase>,
    val more: Boolean
)
