/*
 * Describes one home page section, where title holds a string resource id and seeMoreType defaults
 * to null.
 */
package com.lorriro.radiocorp.config

import com.lorriro.radiocorp.core.models.ContentItemCategory

data class HomepageSection(
    val type: HomepageSectionType,
    val background: HomepageSectionBackground,
    val title: Int,
    val seeMoreType: ContentItemCategory? = null
)
