/*
 * Fixes the order and look of the home page sections. Each entry pairs a section type with a
 * background style, a string resource for its title and, optionally, the content category for a
 * see-more link. The list is built once, the first time the object is used.
 */
package com.lorriro.radiocorp.config

import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.ContentItemCategory

object HomepageConfig {

    /**
     * Sections appear in the order listed here. Campaigns and Chart leave seeMoreType null, while
     * Playlists and Music both point to the playlist category. The Agenda and Social types and the
     * Window background are used by no entry.
     */
    val config = listOf(
        HomepageSection(
            type = HomepageSectionType.Campaigns,
            background = HomepageSectionBackground.Background,
            title = R.string.home_section_campaigns
        ),
        HomepageSection(
            type = HomepageSectionType.Highlights,
            background = HomepageSectionBackground.Secondary,
            title = R.string.home_section_highlights,
            seeMoreType = ContentItemCategory.highlighted
        ),
        HomepageSection(
            type = HomepageSectionType.Chart,
            background = HomepageSectionBackground.Primary,
            title = R.string.home_section_chart,
        ),
        HomepageSection(
            type = HomepageSectionType.Playlists,
            background = HomepageSectionBackground.Background,
            title = R.string.home_section_playlists,
            seeMoreType = ContentItemCategory.playlist
        ),
        HomepageSection(
            type = HomepageSectionType.Music,
            background = HomepageSectionBackground.Pattern,
            title = R.string.home_section_music,
            seeMoreType = ContentItemCategory.playlist
        ),
        HomepageSection(
            type = HomepageSectionType.Videos,
            background = HomepageSectionBackground.BackgroundDark,
            title = R.string.home_section_videos,
            seeMoreType = ContentItemCategory.video
        ),
        HomepageSection(
            type = HomepageSectionType.Programs,
            background = HomepageSectionBackground.Pattern,
            title = R.string.home_section_programs,
            seeMoreType = ContentItemCategory.program
        ),
    )
}
