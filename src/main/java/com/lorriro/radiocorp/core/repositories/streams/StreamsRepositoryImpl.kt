/*
 * Serves one brand's stream list as a flow backed by the API, keeping the last successful list in
 * memory so that later collections can show it before the network answers.
 */
package com.lorriro.radiocorp.core.repositories.streams

import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.repositories.LoadingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class StreamsRepositoryImpl(
    private val brand: BrandDefinition,
    private val api: RadiocorpAPI
) : StreamsRepository {

    /**
     * Null until the first successful fetch, and replaced only after a fresh list has been
     * emitted.
     */
    private var streamsCache: List<Stream>? = null

    override suspend fun getStreams(): Flow<LoadingResult<List<Stream>>> = flow {
        // Emit the cached list first, then refresh from the API
        streamsCache?.let {
            emit(LoadingResult.Success(it))
        }

        val response = api.getStreams(brand.brandQueryParam)
        if (response.isSuccess) {
            emit(LoadingResult.Success(response.data.streams))
            streamsCache = response.data.streams
        } else {
            // A failed response ends the flow with an exception, not an error result, even if a
            // cached list was already emitted.
            throw Exception("Some API error")
        }
    }
}
