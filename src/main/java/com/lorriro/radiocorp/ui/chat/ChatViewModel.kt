/*
 * Loads the brand's chat configuration through the API in a coroutine bound to the ViewModel's
 * lifetime and exposes the outcome as read-only LiveData. Observers read chatConfiguration on
 * success and loadingError on any failure; nothing loads until loadConfiguration is called, and
 * each call starts a new request.
 */
package com.lorriro.radiocorp.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.ChatConfiguration

import kotlinx.coroutines.launch

import timber.log.Timber

class ChatViewModel(private val brandDefinition: BrandDefinition, private val radiocorpAPI : RadiocorpAPI): ViewModel() {
    val chatConfiguration: LiveData<ChatConfiguration>
        get() = _chatConfiguration
    private val _chatConfiguration = MutableLiveData<ChatConfiguration>()

    val loadingError: LiveData<java.lang.Exception>
        get() = _loadingError
    private val _loadingError = MutableLiveData<java.lang.Exception>()

    fun loadConfiguration(){
        viewModelScope.launch {
            try {
                val response = radiocorpAPI.getChatConfiguration(brandDefinition.brandQueryParam)
                // A response that is not successful reaches loadingError, as a thrown exception does.
                if (response.isSuccess){
                    // postValue is used so the update reaches observers on the main thread,
                    // whichever thread the coroutine resumes on.
                    _chatConfiguration.postValue(response.data)
                } else {
                    _loadingError.postValue(Exception("Chat configuration not available"))
                }
            }
            catch (e: java.lang.Exception){
                Timber.e(e)
                _loadingError.postValue(e)
            }
        }

    }
}
