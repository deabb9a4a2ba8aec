/*
 * Holds the player screen's state: the stream list loaded from the repository and the stream the
 * user picked. The streams value emits Loading first, then passes on each result from the
 * repository flow. If that flow throws, it emits an Error result instead of failing.
 * onStreamSelected feeds the selection into a state flow that starts as null and keeps only the
 * latest stream.
 */
package com.lorriro.radiocorp.ui.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PlayerViewModel(private val streamsRepository: StreamsRepository) : ViewModel() {
    private val _selectedStream = MutableStateFlow<Stream?>(null)
    val selectedStream: Flow<Stream?>
        get() = _selectedStream.asStateFlow()

    val streams: LiveData<LoadingResult<List<Stream>>> =
        liveData {
            emitSource(
                streamsRepository.getStreams().onStart {
                    emit(LoadingResult.Loading)
                }.catch {
                    emit(LoadingResult.Error(it))
                }.asLiveData(viewModelScope.coroutineContext)
            )
        }

    final fun onStreamSelected(stream: Stream) {
        viewModelScope.launch {
            // If the same stream is emitted again, collectors get nothing new, because a state
            // flow skips values equal to its current one.
            _selectedStream.emit(stream)
        }
    }
}
