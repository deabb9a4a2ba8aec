/*
 * Shows a player screen with three tabs (listen controls, videos and streams) in a pager, and logs
 * an analytics event whenever a tab becomes selected. It reads the stream selection from a view
 * model shared with other screens, plays each newly selected stream through the injected player
 * manager, and then jumps back to the first tab. The tab list comes from three parallel arrays,
 * with the array index serving as the tab position.
 */
package com.lorriro.radiocorp.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.analytics.Analytics
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.databinding.FragmentPlayerBinding
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.ui.player.playercontroller.PlayerControllerFragment
import com.lorriro.radiocorp.ui.player.streams.StreamsFragment
import com.lorriro.radiocorp.ui.player.videos.VideosFragment
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PlayerFragment : Fragment(), TabLayout.OnTabSelectedListener {

    companion object {
        fun newInstance(): PlayerFragment {
            return PlayerFragment()
        }
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so every fragment of that activity
     * reads and writes the same selectedStream.
     */
    private val viewModel: PlayerViewModel by sharedViewModel()

    private lateinit var viewBinding: FragmentPlayerBinding
    private lateinit var fragmentAdapter: PlayerTabsAdapter

    private val playerManager: PlayerManager by inject()

    /**
     * The array order fixes the tab positions: index 0 is the tab that setSelectedTab(0) returns
     * to, and 0 to 2 are the positions that onTabSelected checks.
     */
    private val tabFragments: Array<Fragment> by lazy {
        arrayOf(
            PlayerControllerFragment.newInstance(),
            VideosFragment.newInstance(),
            StreamsFragment.newInstance()
        )
    }

    /**
     * Because getString needs an attached context, this is first read inside onCreateView and not
     * at construction.
     */
    private val tabNames: Array<String> by lazy {
        arrayOf(
            getString(R.string.player_tabname_controller),
            getString(R.string.player_tabname_videos),
            getString(R.string.player_tabname_streams))
    }

    // this has to match the tabNames list
    private val tabIcons : Array<Int> by lazy {
        // TabLayoutMediator indexes both tabIcons and fragmentNames by the pager position, so all
        // three arrays must have the same length and order.
        arrayOf(
            R.drawable.ic_play,
            R.drawable.ic_watch_light,
            R.drawable.ic_menu
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        viewBinding = FragmentPlayerBinding.inflate(inflater, container, false)


        fragmentAdapter = PlayerTabsAdapter(this).apply {
            fragments = tabFragments
            fragmentNames = tabNames
        }

        viewBinding.viewpager.apply {
            adapter = fragmentAdapter
        }

        // disable swipe
        viewBinding.viewpager.isUserInputEnabled = false

        // The listener also fires when the pager changes the selected tab, so the programmatic
        // switch in onStreamSwitched is logged as a listen-tab selection.
        viewBinding.tabs.addOnTabSelectedListener( this )

        // Returning true marks the close click as handled, and false passes every other menu item
        // on.
        viewBinding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_btn_close -> {
                    findNavController().navigateUp()
                    true
                }
                else -> false
            }
        }


        // The mediator calls this once per position; for example, position 1 gets ic_watch_light
        // and the videos tab name.
        TabLayoutMediator(viewBinding.tabs, viewBinding.viewpager) { tab, position ->
            tab.setIcon(tabIcons[position])
            tab.text = fragmentAdapter.fragmentNames[position]

        }.attach()

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservables()
    }

    private fun setupObservables() {
        // Observe selected stream and play when exist.
        viewLifecycleOwner.lifecycleScope.launch {
            // Null streams are skipped, so clearing the selection neither stops playback nor
            // changes tabs. Collection runs while this view exists, and the selection it finds
            // when it starts was already played, so only later selections play.
            viewModel.selectedStream.drop(1).collect { stream ->
                stream?.let { onStreamSwitched(it) }
            }
        }
    }

    fun onStreamSwitched(stream: Stream) {
        // requireContext throws if the fragment is detached, but this call is reached only from
        // the collector bound to the view lifecycle.
        playerManager.play(requireContext(), stream)

        // switch back to 'listen' tab
        setSelectedTab(0)
    }

    private fun setSelectedTab(position: Int) {
        viewBinding.viewpager.setCurrentItem(position, true)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * A position outside 0 to 2 logs nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab.position) {
            0 -> {
                Analytics.logPlayerListenTabSelected( requireContext() )
            }
            1 -> {
                Analytics.logPlayerVideosTabSelected( requireContext() )
            }
            2 -> {
                Analytics.logPlayerStreamsTabSelected( requireContext() )
            }
        }
    }
}
