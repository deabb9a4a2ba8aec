/*
 * Shows one program's detail screen: a header image, title, HTML description, start time, a
 * horizontal list of presenters and a vertical list of replays that can be played from the screen.
 * The fragment reads the program id from its navigation arguments in onStart, asks the view model
 * to load the program and its replays, and renders whatever the view model's live data emits.
 * Playback goes through the injected player manager, whose state changes are pushed into the
 * replays adapter while the fragment is started. Clicking a presenter navigates to that
 * presenter's detail screen.
 */
package com.lorriro.radiocorp.ui.programdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.adapters.PresentersAdapter
import com.lorriro.radiocorp.adapters.PresentersAdapter.OnPresenterClickedListener
import com.lorriro.radiocorp.adapters.ReplaysAdapter
import com.lorriro.radiocorp.core.models.Presenter
import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.util.dp
import com.lorriro.radiocorp.databinding.FragmentProgramDetailBinding
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.tritonplayer.PlayerState
import com.lorriro.radiocorp.views.SpacingItemDecoration
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class ProgramDetailFragment : Fragment(), OnPresenterClickedListener,
        ReplaysAdapter.ReplayInteractionsListener {

    companion object {
        fun newInstance() = ProgramDetailFragment()
    }

    private val viewModel: ProgramDetailViewModel by viewModel()
    private val playerManager: PlayerManager by inject()

    private lateinit var viewBinding: FragmentProgramDetailBinding
    private lateinit var presentersAdapter: PresentersAdapter
    private lateinit var replaysAdapter: ReplaysAdapter

    /**
     * Builds the binding, both lists and their adapters before registerObservers runs, because the
     * observers write into these adapters and views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        viewBinding = FragmentProgramDetailBinding.inflate(inflater, container, false)

        viewBinding.presentersRecycler.layoutManager = LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false)
        presentersAdapter = PresentersAdapter(this)
        viewBinding.presentersRecycler.adapter = presentersAdapter
        viewBinding.presentersRecycler.addItemDecoration(SpacingItemDecoration(8.dp,
                SpacingItemDecoration.Location.RIGHT))

        viewBinding.replaysRecycler.layoutManager = LinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL, false)
        replaysAdapter = ReplaysAdapter(this)
        viewBinding.replaysRecycler.adapter = replaysAdapter
        viewBinding.replaysRecycler.addItemDecoration(SpacingItemDecoration(8.dp,
                SpacingItemDecoration.Location.BOTTOM))
        // The replay list does not take part in nested scrolling, so it dispatches no nested
        // scroll events to its parents.
        viewBinding.replaysRecycler.isNestedScrollingEnabled = false

        viewBinding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        registerObservers()
        return viewBinding.root
    }

    /**
     * Loading happens on every start rather than once, so returning to the screen asks the view
     * model for the program and replays again.
     */
    override fun onStart() {
        super.onStart()
        val programId = ProgramDetailFragmentArgs.fromBundle(requireArguments()).programId
        viewModel.retrieveProgram(programId)
        // Replays are requested relative to the current wall-clock time in milliseconds.
        viewModel.retrieveReplays(programId, Calendar.getInstance().timeInMillis)
        playerManager.addOnStateChangeListener(::onPlayerInternalStateChanged)
        // The listener only reports changes that happen after it is added, so the adapter is
        // seeded with the state the player is already in.
        replaysAdapter.playerState = playerManager.playerState
    }

    override fun onStop() {
        super.onStop()
        // Undoes the registration made in onStart, so the adapter only gets state updates between
        // onStart and onStop.
        playerManager.removeOnStateChangeListener(::onPlayerInternalStateChanged)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even if
     * the fragment itself lives on.
     */
    private fun registerObservers() {
        viewModel.header.observe(viewLifecycleOwner) { headerUrl ->
            Glide.with(viewBinding.headerImage)
                    .load(headerUrl)
                    .into(viewBinding.headerImage)
        }

        viewModel.title.observe(viewLifecycleOwner) { title ->
            viewBinding.title.text = title
        }

        viewModel.description.observe(viewLifecycleOwner) { description ->
            viewBinding.body.loadData(description,
                    "text/html",
                    "utf-8")
        }

        viewModel.presenters.observe(viewLifecycleOwner) { presenters ->
            presentersAdapter.submitList(presenters)
        }

        // Keeps only the first two colon-separated parts of the start time, so "18:30:00" becomes
        // "18:30" before it goes into the format string.
        viewModel.startsAt.observe(viewLifecycleOwner) { startsAt ->
            viewBinding.startsAt.text = getString(R.string.program_detail_extrainfo_startsat,
                    startsAt.split(':').subList(0,2).joinToString(":"))
        }

        viewModel.replays.observe(viewLifecycleOwner) { replays ->
            replaysAdapter.submitList(replays)
        }
    }

    override fun presenterClicked(clickedPresenter: Presenter) {
        findNavController().navigate(ProgramDetailFragmentDirections
                .actionProgramDetailFragmentToPresenterDetail(clickedPresenter))
    }

    override fun onPlayPauseClicked(replay: Replay) {
        // Playing and not paused pauses; paused resumes; anything else starts this replay from
        // scratch once its program has loaded.
        if (replay.isPlaying && !replay.isPaused) {
            replay.isPaused = true
            playerManager.pause()
        } else if (replay.isPaused) {
            replay.isPaused = false
            playerManager.resume()
        } else if (viewModel.program != null) {
            // The replay's flags are changed before the player is called, so the item reflects the
            // new state at once.
            replay.isPlaying = true
            replay.isPaused = false
            playerManager.play(requireContext(), replay, viewModel.program!!)
        }
    }

    override fun onSliderDragged(replay: Replay, value: Float) {
        // The slider value is truncated toward zero before seeking, so 12345.9 seeks to 12345.
        playerManager.seek(value.toLong())
    }

    /**
     * Only the new state matters here; handing it to the adapter lets the replay items redraw
     * their play and pause controls.
     */
    internal fun onPlayerInternalStateChanged(old: PlayerState, new: PlayerState) {
        replaysAdapter.playerState = new
    }

    private fun viewHolderForReplay(replay: Replay): ReplaysAdapter.ReplayViewHolder? {
        // Finds the replay's position by id in the adapter's current list; the view holder is null
        // when that row is not laid out.
        val pos = replaysAdapter.currentList.indexOfFirst { it.id == replay.id }
        return (viewBinding.replaysRecycler
                .findViewHolderForAdapterPosition(pos)) as ReplaysAdapter.ReplayViewHolder?
    }
}
