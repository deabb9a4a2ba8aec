/*
 * Defines how callers get the stream list: a suspend call that returns a flow of loading results.
 */
package com.lorriro.radiocorp.core.repositories.streams

import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.repositories.LoadingResult
import kotlinx.coroutines.flow.Flow

interface StreamsRepository {
    suspend fun getStreams(): Flow<LoadingResult<List<Stream>>>
}
