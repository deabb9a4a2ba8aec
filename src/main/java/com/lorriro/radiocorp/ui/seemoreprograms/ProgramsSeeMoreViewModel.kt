package com.lorriro.radiocorp.ui.seemoreprograms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorriro.radiocorp.adapters.ProgramsAdapter
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Backs the see-more programs screen and opens the date picker through the screen's Callbacks.
 */
class ProgramsSeeMoreViewModel(
    private val api: RadiocorpAPI,
    private val brandDefinition: BrandDefinition
) : ViewModel(), ProgramsAdapter.OnOpenDatepickerClickedListener {

    interface Callbacks {
        fun openDatePicker(selection: Long)
    }

    /**
     * Set by init and cleared by destroy so the ViewModel stops holding the screen; picker
     * requests are dropped while it is null.
     */
    private var callbacksHandler: Callbacks? = null

    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private val _programs = MutableLiveData<List<HomepageProgram>>()
    val programs: LiveData<List<HomepageProgram>>
        get() = _programs

    /**
     * Seeded here so selectedDate always has a value; onOpenDatepickerRequested depends on it.
     */
    private val _selectedDate = MutableLiveData<Calendar>(Calendar.getInstance()) // Default current date
    val selectedDate: LiveData<Calendar>
        get() = _selectedDate

    fun init(callbacks: Callbacks) {
        this.callbacksHandler = callbacks
    }

    fun destroy() {
        this.callbacksHandler = null
    }

    /**
     * Unsuccessful responses and exceptions keep the previous list; errors are only logged.
     */
    fun retrievePrograms(date: Calendar) {
        viewModelScope.launch {
            try {
                val year = date.get(Calendar.YEAR)
                val month = date.get(Calendar.MONTH) + 1 // Calendar.MONTH is zero-based
                val day = date.get(Calendar.DAY_OF_MONTH)

                // Format the date string to yyyy-MM-dd
                val dateString = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day)

                val response = api.getPrograms(brandDefinition.brandQueryParam, dateString)

                // A response for a date that is no longer selected is dropped.
                if (response.isSuccess && date === _selectedDate.value) {
                    _programs.postValue(response.data.programs)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun onDateSelectionChanged(selection: Long) {
        // The selection is UTC midnight of the picked day; that day is kept in the local zone.
        // postValue applies later, so reading the value right after this may still return the old
        // date.
        val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = selection }
        _selectedDate.postValue(Calendar.getInstance().apply {
            set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
        })
    }

    override fun onOpenDatepickerRequested() {
        callbacksHandler?.openDatePicker(_selectedDate.value!!.timeInMillis)
    }
}
