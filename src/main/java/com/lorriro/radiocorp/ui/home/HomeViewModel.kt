/*
 * Exposes the homepage as LiveData of LoadingResult states: Loading is emitted first when
 * collection starts, then the repository flow's values follow, and an exception from the flow
 * becomes a single Error state instead of propagating.
 */
package com.lorriro.radiocorp.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.lorriro.radiocorp.core.models.HomepageDefinition
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.homepage.HomepageRepository

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class HomeViewModel(private val repository: HomepageRepository) : ViewModel() {

    val homepageDefinition: LiveData<LoadingResult<HomepageDefinition>> = liveData {
        var data = repository.getHomepage().onStart {
            emit(LoadingResult.Loading)
        }.catch {
            emit(LoadingResult.Error(it))
        }.asLiveData(viewModelScope.coroutineContext)
        emitSource(data)
    }
}
