/*
 * Turns the repository's stream flow into LiveData of loading results: a Loading value goes out
 * before collection starts, and an exception from the flow is emitted as an Error value rather
 * than thrown.
 */
package com.lorriro.radiocorp.ui.player.streams

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class StreamsViewModel(private val streamsRepository: StreamsRepository) : ViewModel() {

    val newStreams: LiveData<LoadingResult<List<Stream>>> = liveData<LoadingResult<List<Stream>>> {
        // Emits Loading first, then the streams, or an Error if the flow fails
        val data = streamsRepository.getStreams()
            .onStart { emit(LoadingResult.Loading) }
            .catch { emit(LoadingResult.Error(it)) }
            .asLiveData(viewModelScope.coroutineContext)

        // emitSource forwards each value of the flow-backed LiveData into newStreams for as long
        // as this builder block stays active.
        emitSource(data)
    }
}
