/*
 * Holds an immutable snapshot of player data; edit() copies every field into a mutable Editor, and
 * build() turns it into a new snapshot.
 */
package com.lorriro.radiocorp.tritonplayer

import android.support.v4.media.MediaMetadataCompat
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.tritonplayer.playable.PlayableMedia

class PlayerState private constructor(
    val metadata: MediaMetadataCompat?,
    val track: Track?,
    val currentMedia: PlayableMedia?,
    val playbackPosition: Long,
    val playerState: Int
) {
    /**
     * Starting state: nothing loaded, position 0 and Int state 0, which PlaybackStateCompat
     * defines as STATE_NONE.
     */
    constructor() : this(null, null, null, 0L, 0)

    fun edit() = Editor(metadata, track, currentMedia, playbackPosition, playerState)

    data class Editor(
        var metadata: MediaMetadataCompat?,
        var track: Track?,
        var currentMedia: PlayableMedia?,
        var playbackPosition: Long,
        var playerState: Int
    ) {
        fun build(): PlayerState = PlayerState(
            metadata,
            track,
            currentMedia,
            playbackPosition,
            playerState
        )
    }
}
