/*
 * Streams the homepage for one brand: a cached copy first when one exists, then the fresh API
 * result, which replaces the cache on success. Failures, whether thrown or reported by the API,
 * arrive as error values rather than exceptions, while cancellation still propagates.
 */
package com.lorriro.radiocorp.core.repositories.homepage

import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.HomepageDefinition
import com.lorriro.radiocorp.core.repositories.LoadingResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class HomepageRepositoryImpl(private val brand: BrandDefinition, private val api: RadiocorpAPI) : HomepageRepository {

	private var homepageCache: HomepageDefinition? = null

	override suspend fun getHomepage(): Flow<LoadingResult<HomepageDefinition>> = flow {
		try {
			// With a cached value, collectors may see two successes, or a success followed by an
			// error.
			homepageCache?.also { emit(LoadingResult.Success(it)) }

			api.getHomepage(brand.brandQueryParam).let {
				if (!it.isSuccess) {
					emit(LoadingResult.Error(Exception("Some API error")))
					return@flow
				}

				emit(LoadingResult.Success(it.data))
				// The cache updates only after emit returns, so a collector cancelling during emit
				// keeps the old cache.
				homepageCache = it.data
			}
		} catch (cancellation: CancellationException) {
			// A collector that stops or is cancelled ends the flow here; it can take no more values.
			throw cancellation
		} catch (error: Exception) {
			emit(LoadingResult.Error(error))
		}
	}
}
