/*
 * Shows one chart's songs under its title. The chart id reaches the tab through loadChartId,
 * before or after the view exists, and either that call or onCreateView asks ChartDetailViewModel
 * for the chart. The view model's chart and songs LiveData then fill the adapter's title and list.
 * On pause, each chart item still bound to a row has its playback paused.
 */
package com.lorriro.radiocorp.ui.chartdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.radiocorp.adapters.ChartAdapterWithHeader
import com.lorriro.radiocorp.core.analytics.Analytics
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import com.lorriro.radiocorp.core.util.dp
import com.lorriro.radiocorp.databinding.FragmentSeeMoreBinding
import com.lorriro.radiocorp.viewholders.ChartItemViewHolder
import com.lorriro.radiocorp.views.SpacingItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The "Chart" tab of Home: the songs of one chart under its title.
 */
class ChartDetailFragment : Fragment() {

    private lateinit var viewBinding: FragmentSeeMoreBinding
    private val viewModel by viewModel<ChartDetailViewModel>()
    private val chartAdapter = ChartAdapterWithHeader(::onTrackClick)

    /**
     * Kept until the view exists, since Home may hand it over before this tab is attached.
     */
    private var chartId: String? = null

    fun loadChartId(chartId: String) {
        this.chartId = chartId
        // With a view, the request goes out at once and each call sends a new one; without a view,
        // onCreateView sends it.
        if (view != null) viewModel.retrieveChart(chartId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentSeeMoreBinding.inflate(inflater, container, false)
        viewBinding.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        viewBinding.recycler.adapter = chartAdapter
        viewBinding.recycler.addItemDecoration(SpacingItemDecoration(12.dp, SpacingItemDecoration.Location.BOTTOM))

        // Each delivered chart also logs a chart view, so the value that LiveData delivers again
        // to a recreated view logs once more.
        viewModel.chart.observe(viewLifecycleOwner) { chart ->
            chartAdapter.title = chart.title
            Analytics.logChartView(requireContext(), chart.title)
        }
        viewModel.songs.observe(viewLifecycleOwner) { songs ->
            chartAdapter.updateData(songs)
        }

        // Covers an id handed over before the view existed, and requests it again whenever the
        // view is recreated.
        chartId?.let { viewModel.retrieveChart(it) }
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Like the overview, an open embed stops playing when the screen is left.
        for (i in 0 until chartAdapter.itemCount) {
            (viewBinding.recycler.findViewHolderForAdapterPosition(i) as? ChartItemViewHolder)?.pausePlayback()
        }
    }

    private fun onTrackClick(track: HomepageChartTrack) {
        // A tap on a song is only logged here.
        Analytics.logChartSongPlay(requireContext(), track)
    }
}
