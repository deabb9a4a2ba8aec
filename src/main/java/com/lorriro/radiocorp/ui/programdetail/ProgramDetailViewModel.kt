/*
 * Loads a program's details and a batch of its replays for the program detail screen. Each field
 * is exposed through read-only LiveData backed by a private or internal mutable holder. Both
 * retrieve methods launch on viewModelScope, so their work is cancelled when the view model is
 * cleared. Any exception is logged with Timber rather than rethrown, which leaves the LiveData at
 * its previous values.
 */
package com.lorriro.radiocorp.ui.programdetail

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.Presenter
import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.replays.ReplaysRepository
import kotlinx.coroutines.launch
import timber.log.Timber

class ProgramDetailViewModel(
        private val api: RadiocorpAPI,
        private val brandDefinition: BrandDefinition,
        val replaysRepository: ReplaysRepository
) :
        ViewModel() {
    /**
     * This is set only after a successful getProgram, and null before.
     */
    var program: HomepageProgram? = null

    private val _header = MutableLiveData<Uri>()
    private val _title = MutableLiveData<String>()
    private val _description = MutableLiveData<String>()
    private val _presenters = MutableLiveData<List<Presenter>>()
    private val _startsAt = MutableLiveData<String>()
    /**
     * Starts as an empty list, so observers see no replays before retrieveReplays posts. It is
     * internal, so code in the same module can post to it directly.
     */
    internal val _replays = MutableLiveData<List<Replay>>(listOf())

    val header: LiveData<Uri> = _header
    val title: LiveData<String> = _title
    val description: LiveData<String> = _description
    val presenters: LiveData<List<Presenter>> = _presenters
    val startsAt: LiveData<String> = _startsAt
    val replays: LiveData<List<Replay>> = _replays

    fun retrieveProgram(id: String) {
        viewModelScope.launch {
            try {
                val response = api.getProgram(brandDefinition.brandQueryParam, id)
                // An unsuccessful response is ignored: program keeps its earlier value and nothing
                // is posted.
                if (response.isSuccess) {
                    program = response.data.program
                    _header.postValue(response.data.program.headerImage)
                    _title.postValue(response.data.program.title)
                    _description.postValue(response.data.program.description)
                    _presenters.postValue(response.data.program.presenters)
                    _startsAt.postValue(response.data.program.start)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun retrieveReplays(programId: String, timeInMs: Long) {
        viewModelScope.launch {
            try {
                val replays = mutableListOf<Replay>()
                var cursor: Long = timeInMs
                // Keep loading until 12 replays are collected or no next moment is returned
                while (replays.size < 12 && cursor > -1) {
                    val r = replaysRepository.getForMoment(programId, cursor)
                    if (r is LoadingResult.Success) {
                        replays.addAll(r.data.first)
                        cursor = r.data.second
                    } else {
                        // A failed load ends the loop but keeps the replays already collected.
                        cursor = -1
                    }
                }
                // Posted even when empty, which replaces any earlier list.
                _replays.postValue(replays)
            }catch(e: Exception){
                Timber.e(e)
            }
        }
    }
}
