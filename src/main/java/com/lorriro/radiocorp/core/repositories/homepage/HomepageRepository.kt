/*
 * Declares the contract for loading the homepage definition as a flow of loading results.
 */
package com.lorriro.radiocorp.core.repositories.homepage

import com.lorriro.radiocorp.core.models.HomepageDefinition
import com.lorriro.radiocorp.core.repositories.LoadingResult
import kotlinx.coroutines.flow.Flow

interface HomepageRepository {
	suspend fun getHomepage(): Flow<LoadingResult<HomepageDefinition>>
}
