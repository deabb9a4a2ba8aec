/*
 * Backs the player controls by caching the repository's stream list for stepping between streams,
 * exposing the same repository flow as LiveData with loading and error states, and sending song
 * votes to the API. The cache is filled only by loadAvailableStreams, separately from the streams
 * LiveData. Until that call receives a Success, firstStream returns null and the stepping methods
 * work on an empty list.
 */
package com.lorriro.radiocorp.ui.player.playercontroller

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.api.postbody.SongVote
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber

class PlayerControllerViewModel(
    private val streamsRepository: StreamsRepository,
    private val api: RadiocorpAPI
): ViewModel() {

    private var availableStreams: List<Stream> = emptyList()

    fun loadAvailableStreams() {
        viewModelScope.launch {
            streamsRepository.getStreams()
                .onStart {
                    emit(LoadingResult.Loading)
                }
                .catch { emit(LoadingResult.Error(it)) }
                .collect {
                    // Only Success replaces the cache; Loading and Error leave the previous list
                    // untouched.
                    when(it) {
                        is LoadingResult.Success -> {
                            availableStreams = it.data
                        }
                        else -> {}
                    }
                }
        }
    }

    fun nextStreamFor(stream: Stream): Stream {
        // A stream not in the list gives indexOf -1, so stepping lands on index 0; with three
        // streams, index 2 becomes 3 and wraps to 0. Needs a non-empty cache, since reading index
        // 0 of an empty list throws.
        val index = availableStreams.indexOf(stream) + 1
        val nextIndex = if(index >= availableStreams.size) 0 else index
        return availableStreams[nextIndex]
    }


    fun previousStreamFor(stream: Stream): Stream {
        // Index 0 gives -1 and an unknown stream gives -2; both wrap to the last stream, which is
        // index 2 when there are three.
        val index = availableStreams.indexOf(stream) - 1
        val previousIndex = if(index < 0) availableStreams.size - 1 else index

        return availableStreams[previousIndex]
    }

    fun firstStream() = availableStreams.firstOrNull()

    fun voteUp(track: Track.Song) {
        viewModelScope.launch {
            // Failures are only logged, so callers get no vote result.
            try {
                api.voteSong(SongVote(track.artist, track.title, "up", track.duration))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun voteDown(track: Track.Song) {
        viewModelScope.launch {
            try {
                api.voteSong(SongVote(track.artist, track.title, "down", track.duration))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    val streams: LiveData<LoadingResult<List<Stream>>> = liveData<LoadingResult<List<Stream>>> {
        val emissions = streamsRepository.getStreams()
            .onStart {
                emit(LoadingResult.Loading)
            }
            .catch {
                emit(LoadingResult.Error(it))
            }

        emitSource(emissions.asLiveData(viewModelScope.coroutineContext))

    }
}
