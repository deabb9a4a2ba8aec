/*
 * Kinds of home page section, each HomepageConfig entry naming one of them.
 */
package com.lorriro.radiocorp.config

enum class HomepageSectionType {
    Highlights,
    Agenda,
    Campaigns,
    Programs,
    Social,
    Chart,
    Playlists,
    Videos,
    Music
}
