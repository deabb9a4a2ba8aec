package com.lorriro.radiocorp.tritonplayer.auto

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The stations as media browser items, and the stream for a media id or a voice search. It keeps
 * the last list it was given; a search can come before any browse, so it loads the list when it
 * has none yet.
 */
object StationHelper : KoinComponent {
    private val streamsRepository: StreamsRepository by inject()
    private var streams: List<Stream> = emptyList()

    fun createDigitalStations(context: Context, streams: List<Stream>): MutableList<MediaBrowserCompat.MediaItem> {
        this.streams = streams
        return streams.map { stream ->
            val description = MediaDescriptionCompat.Builder()
                .setMediaId(stream.id)
                .setTitle(stream.title)
                .setIconUri(Uri.parse(stream.streamImage))
                .build()
            MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }.toMutableList()
    }

    fun getStreamForId(mediaId: String): Stream = knownStreams().first { it.id == mediaId }

    /**
     * The stream with the longest title that the query names (letters and digits compared, case
     * ignored), else the first whose title holds the query, else the first stream (also for an
     * empty query).
     */
    fun getStreamByQuery(query: String?): Stream {
        val streams = knownStreams()
        if (query.isNullOrBlank()) {
            return streams.first()
        }
        val words = query.letters()
        return streams.filter { words.contains(it.title.letters()) }.maxByOrNull { it.title.letters().length }
            ?: streams.firstOrNull { it.title.letters().contains(words) }
            ?: streams.first()
    }

    private fun String.letters() = lowercase().filter { it.isLetterOrDigit() }

    private fun knownStreams(): List<Stream> {
        if (streams.isEmpty()) {
            streams = runBlocking {
                (streamsRepository.getStreams().first() as LoadingResult.Success).data
            }
        }
        return streams
    }
}
