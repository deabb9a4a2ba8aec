/*
 * Represents a playable item as one of two cases, a song or an ad, each with a duration.
 */
package com.lorriro.radiocorp.core.models

import java.io.Serializable

sealed class Track : Serializable {
    data class Song(val title: String, val artist: String, val duration: Long) : Track()
    data class Ad(val title: String, val subtitle: String, val duration: Long) : Track()
}
