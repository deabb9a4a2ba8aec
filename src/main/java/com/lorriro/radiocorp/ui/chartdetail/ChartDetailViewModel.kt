/*
 * Loads one chart and its songs from the API for the brand and publishes them as two LiveData
 * values. Each retrieveChart call starts its own request in viewModelScope, so requests end with
 * the ViewModel and whichever response arrives last sets the values.
 */
package com.lorriro.radiocorp.ui.chartdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.homepage.HomepageChart
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import kotlinx.coroutines.launch
import timber.log.Timber

class ChartDetailViewModel(
    private val api: RadiocorpAPI,
    private val brandDefinition: BrandDefinition
) : ViewModel() {

    private val _chart = MutableLiveData<HomepageChart>()
    private val _songs = MutableLiveData<List<HomepageChartTrack>>()

    val chart: LiveData<HomepageChart> = _chart
    val songs: LiveData<List<HomepageChartTrack>> = _songs

    /**
     * An empty id asks for the brand's chart. Failures are only logged.
     */
    fun retrieveChart(chartId: String) {
        viewModelScope.launch {
            try {
                val response = api.getChart(brandDefinition.brandQueryParam, chartId.ifEmpty { null })
                // An unsuccessful response leaves both values unchanged; postValue lets them be
                // set from any thread.
                if (response.isSuccess) {
                    _chart.postValue(response.data.chart)
                    _songs.postValue(response.data.songs)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
