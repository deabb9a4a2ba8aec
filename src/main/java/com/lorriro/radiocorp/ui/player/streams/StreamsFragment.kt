/*
 * Lists the streams in a vertical RecyclerView. StreamsViewModel supplies them as LoadingResult
 * values, and only successes reach the adapter, so a loading or failed result keeps the last list
 * on screen. A tapped stream goes straight to PlayerViewModel.onStreamSelected.
 */
package com.lorriro.radiocorp.ui.player.streams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorriro.radiocorp.adapters.PlayerStreamsAdapter
import com.lorriro.radiocorp.adapters.StreamAdapter
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.databinding.FragmentStreamsBinding
import com.lorriro.radiocorp.ui.player.PlayerViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The player's Streams tab: the streams; a tap hands the stream to the activity-shared
 * PlayerViewModel, which PlayerFragment observes to play it.
 */
class StreamsFragment : Fragment() {
    companion object {
        fun newInstance() = StreamsFragment()
    }

    private lateinit var viewBinding: FragmentStreamsBinding
    private lateinit var streamsAdapter: PlayerStreamsAdapter
    private val viewModel: StreamsViewModel by viewModel()
    /**
     * sharedViewModel returns the activity's instance, so the selection made here is visible
     * outside this fragment.
     */
    private val playerViewModel: PlayerViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentStreamsBinding.inflate(inflater, container, false)
        viewBinding.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter is rebuilt with each view, and its click target is the shared view model's
        // method itself.
        streamsAdapter = PlayerStreamsAdapter(playerViewModel::onStreamSelected, StreamAdapter.StreamDiffUtil)
        viewBinding.recycler.adapter = streamsAdapter

        viewModel.newStreams.observe(viewLifecycleOwner) {
            if (it is LoadingResult.Success) {
                // submitList diffs the new list against the current one with StreamDiffUtil.
                streamsAdapter.submitList(it.data)
            }
        }
        return viewBinding.root
    }
}
