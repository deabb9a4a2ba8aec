/*
 * Groups homepage content into named sections, all kept in one string-keyed map of ContentItemBase
 * lists. Each typed property reads its own key, gives an empty list when the key is absent, and
 * filters the list to its subtype. Each setter replaces the whole list under that key. videos,
 * music, playlists and agenda share the HomepageArticle type but use separate keys. highlights
 * returns the stored list without filtering.
 */
package com.lorriro.radiocorp.core.models

import com.lorriro.radiocorp.core.models.homepage.HomepageArticle
import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.lorriro.radiocorp.core.models.homepage.HomepageChart
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram

class HomepageDefinition {
    /**
     * All properties share this map. Items of another type put directly under a key are dropped by
     * that key's filtering getter.
     */
    val items : HashMap<String, List<ContentItemBase>> = hashMapOf()

    var programs: List<HomepageProgram>
        get() = (items["programs"] ?: listOf()).filterIsInstance<HomepageProgram>()
        set(value) {
            items["programs"] = value
        }

    var videos: List<HomepageArticle>
        get() = (items["videos"] ?: listOf()).filterIsInstance<HomepageArticle>()
        set(value) {
            items["videos"] = value
        }

    var music: List<HomepageArticle>
        get() = (items["music"] ?: listOf()).filterIsInstance<HomepageArticle>()
        set(value) {
            items["music"] = value
        }

    var playlists: List<HomepageArticle>
        get() = (items["playlists"] ?: listOf()).filterIsInstance<HomepageArticle>()
        set(value) {
            items["playlists"] = value
        }

    var agenda: List<HomepageArticle>
        get() = (items["agenda"] ?: listOf()).filterIsInstance<HomepageArticle>()
        set(value) {
            items["agenda"] = value
        }

    var chart: List<HomepageChart>
        get() = (items["chart"] ?: listOf()).filterIsInstance<HomepageChart>()
        set(value) {
            items["chart"] = value
        }

    var campaigns: List<HomepageCampaign>
        get() = (items["campaigns"] ?: listOf()).filterIsInstance<HomepageCampaign>()
        set(value) {
            items["campaigns"] = value
        }

    var highlights: List<ContentItemBase>
        get() = (items["highlights"] ?: listOf())
        set(value) {
            items["highlights"] = value
        }
}
