/*
 * Represents a load's state: finished with data, failed with an exception, or in progress.
 */
package com.lorriro.radiocorp.core.repositories

sealed class LoadingResult<out R> {
    data class Success<out T>(val data: T) : LoadingResult<T>()
    data class Error(val exception: Throwable) : LoadingResult<Nothing>()
    object Loading : LoadingResult<Nothing>()
}
