/*
 * Replay metadata starts from the replay id, the program's title as both title and display title,
 * and the replay's formatted start date as subtitle. It goes to MetadataProvider together with a
 * ReplayArtworkProvider and the replay as the associated object. The player's duration reports add
 * the duration later, while positions are only broadcast and never enter the metadata.
 */
package com.lorriro.radiocorp.tritonplayer.metadata

import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.util.format
import com.lorriro.radiocorp.tritonplayer.artwork.ReplayArtworkProvider
import com.tritondigital.player.MediaPlayer

/**
 * A replay of a program: the program's title and the replay's date, its duration (ms, -1 while
 * unknown) once the player reports it, and its position from PlaybackTracker.
 */
class ReplayMetadataProvider(context: Context, replay: Replay, program: HomepageProgram) : MetadataProvider(
    context,
    ReplayArtworkProvider(replay),
    replay,
    MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, replay.id)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, program.title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, program.title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, replay.startDateTime.format())
) {
    override fun onInfo(player: MediaPlayer?, info: Int, extra: Int) {
        // Each duration report goes through updateMetadata, so the callbacks and a metadata
        // broadcast follow it.
        if (info == MediaPlayer.INFO_DURATION_CHANGED) {
            updateMetadata { putLong(MediaMetadataCompat.METADATA_KEY_DURATION, extra.toLong()) }
        }
    }

    fun onPositionChanged(position: Long) {
        // Sends only the position, so these frequent calls neither rebuild the metadata nor notify
        // its callbacks.
        sendBroadcast(Intent("com.lorriro.tritonplayer.PLAYER_POSITION_UPDATE")
            .putExtra("com.lorriro.tritonplayer.PLAYER_CURRENT_POSITION", position))
    }
}
