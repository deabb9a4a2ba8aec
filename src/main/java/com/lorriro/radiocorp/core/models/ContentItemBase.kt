package com.lorriro.radiocorp.core.models

import com.squareup.moshi.JsonClass

/**
 * A 'content item' is the base object of anything to publish.
 */
@JsonClass(generateAdapter = true)
open class ContentItemBase(
    /**
     * Content ID
     */
    val id: String,
    val slug: String,
    /**
     * Content title
     */
    val title: String
) {

    /**
     * Only id counts, so two items with the same id but different slug or title are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ContentItemBase && other.id == this.id
    }

    override fun hashCode(): Int = id.hashCode()
}
