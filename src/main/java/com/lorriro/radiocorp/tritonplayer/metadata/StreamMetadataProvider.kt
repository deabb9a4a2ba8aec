/*
 * Stream metadata starts from the song and artist that the Stream holds, with the station title as
 * display title. Each track cue point then replaces the title, artist and subtitle. It also writes
 * the song into the stream's own metadata map and sends a track broadcast before the metadata
 * update. Cue points of other types change nothing.
 */
package com.lorriro.radiocorp.tritonplayer.metadata

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.tritonplayer.artwork.StreamArtworkProvider
import com.tritondigital.player.MediaPlayer

/**
 * A live stream: the station's title over the playing song, first from the stream's own
 * metadata, then from each "track" cue point.
 */
class StreamMetadataProvider(context: Context, private val stream: Stream) : MetadataProvider(
    context,
    StreamArtworkProvider(stream),
    stream,
    MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, stream.id)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, stream.title)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, stream.currentSongtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, stream.currentArtist)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "${stream.currentArtist} - ${stream.currentSongtitle}")
) {
    override fun onCuePointReceived(player: MediaPlayer?, cuePoint: Bundle?) {
        // A null bundle also fails this check and returns, so past this line cuePoint is non-null.
        if (cuePoint?.getString("cue_type") != "track") return
        // A missing title or artist becomes an empty string, and a missing duration reads as 0
        // from getInt.
        val song = Track.Song(
            cuePoint.getString("cue_title", ""),
            cuePoint.getString("track_artist_name", ""),
            cuePoint.getInt("cue_time_duration").toLong()
        )
        // the stream's own entries, which the player screen reads, follow the playing song
        stream.metadata["nowTitle"] = song.title
        stream.metadata["nowArtist"] = song.artist
        sendTrack(song)
        // The subtitle follows the same "artist - title" form as the initial one: artist A and
        // title B give "A - B".
        updateMetadata {
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "${song.artist} - ${song.title}")
        }
    }
}
