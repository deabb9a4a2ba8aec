/*
 * Shows the home screen as a row of chip tabs over a ViewPager2 whose first page is an
 * OverviewFragment, followed by one page for each HomepageConfig section that maps to a fragment.
 * The page list and the title list are built from the same config and leave out the same section
 * types, so a tab's position indexes both. Once the view model reports a loaded homepage
 * definition, it is passed to the overview page and the chart page. Overview and program-list
 * callbacks, the deep link in the activity intent and the back button all move between pages or
 * navigate elsewhere.
 */
package com.lorriro.radiocorp.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayoutMediator
import com.lorriro.radiocorp.MainActivity
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.adapters.ProgramsAdapter
import com.lorriro.radiocorp.base.OnBackPressedHandler
import com.lorriro.radiocorp.config.HomepageConfig
import com.lorriro.radiocorp.config.HomepageSectionType
import com.lorriro.radiocorp.core.analytics.Analytics
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.databinding.FragmentHomeBinding
import com.lorriro.radiocorp.ui.chartdetail.ChartDetailFragment
import com.lorriro.radiocorp.ui.overview.OverviewFragment
import com.lorriro.radiocorp.ui.seemore.SeeMoreFragment
import com.lorriro.radiocorp.ui.seemoreprograms.ProgramsSeeMoreFragment
import com.lorriro.radiocorp.util.BottomNavigationBarManager
import com.lorriro.radiocorp.views.HideTopViewOnScrollBehavior
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment(),
    OverviewFragment.OverviewFragmentCallbacks,
    ProgramsAdapter.OnProgramClickedListener,
    OnBackPressedHandler {
    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Assigned in onCreateView, so onOpenCategoryRequested and onBackPressed only work once the
     * view exists; before that, reading this lateinit property throws.
     */
    private lateinit var viewBinding: FragmentHomeBinding
    /**
     * Set in onAttach from the host activity, which must implement BottomNavigationBarManager.
     */
    private lateinit var bottomNavigationManager: BottomNavigationBarManager
    /**
     * Assigned from inside the adapter's apply block in onCreateView; the page callback, the tab
     * builder and the observer read pages and names through it.
     */
    private lateinit var fragmentAdapter: HomeViewAdapter

    /**
     * Built lazily, once per fragment instance, so a recreated view reuses the same page
     * fragments. The overview page always comes first and config pages follow in config order.
     * Campaigns and Social give null and are dropped, so config [Chart, Campaigns, Music] yields
     * [Overview, ChartDetail, SeeMore(music)].
     */
    private val tabFragments by lazy {
        val fragments = mutableListOf<Fragment>()
        val overviewFragment = OverviewFragment()
        // Lets the overview page call back into onOpenCategoryRequested and
        // onStreamsButtonClicked.
        overviewFragment.overviewFragmentCallbacks = this
        fragments.add(overviewFragment)

        val configFragments = HomepageConfig.config
            .mapNotNull { section ->
                when (section.type) {
                    HomepageSectionType.Chart -> ChartDetailFragment()
                    HomepageSectionType.Playlists ->
                        SeeMoreFragment.newInstance(
                            category = ContentItemCategory.playlist
                        )
                    HomepageSectionType.Music ->
                        SeeMoreFragment.newInstance(
                            category = ContentItemCategory.music
                        )
                    HomepageSectionType.Videos ->
                        SeeMoreFragment.newInstance(
                            category = ContentItemCategory.video
                        )
                    HomepageSectionType.Agenda ->
                        SeeMoreFragment.newInstance(
                            category = ContentItemCategory.agenda
                        )
                    HomepageSectionType.Highlights ->
                        SeeMoreFragment.newInstance(
                            category = ContentItemCategory.highlighted
                        )
                    HomepageSectionType.Campaigns -> null
                    HomepageSectionType.Programs ->
                        ProgramsSeeMoreFragment().apply {
                            // Program clicks on this page reach onProgramClicked below.
                            programClickedListener = this@HomeFragment
                        }
                    HomepageSectionType.Social -> null
                }
            }
        fragments.addAll(configFragments)

        fragments.toTypedArray()
    }

    /**
     * Must drop exactly the section types that tabFragments drops, or each name would sit on the
     * wrong page. It calls getString, so it is first read in onCreateView, when the fragment is
     * attached.
     */
    private val tabNames by lazy {
        val names = mutableListOf<String>()
        names.add(getString(R.string.title_home))

        val configNames = HomepageConfig.config
            .mapNotNull { section ->
                when (section.type) {
                    HomepageSectionType.Playlists,
                    HomepageSectionType.Music,
                    HomepageSectionType.Videos,
                    HomepageSectionType.Agenda,
                    HomepageSectionType.Highlights,
                    HomepageSectionType.Chart,
                    HomepageSectionType.Programs ->
                        section.title.let(::getString)
                    HomepageSectionType.Campaigns -> null
                    HomepageSectionType.Social -> null
                }
            }
        names.addAll(configNames)

        names.toTypedArray()
    }

    private val viewModel by viewModel<HomeViewModel>()

    /**
     * Logs a screen view for the page at the selected position, looked up in the adapter's page
     * array.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            Analytics.logFragmentScreenView(
                context = requireContext(),
                fragment = fragmentAdapter.fragments[position]
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentHomeBinding.inflate(inflater, container, false)

        viewBinding.viewpager.adapter = HomeViewAdapter(this).apply {
            fragments = tabFragments
            fragmentNames = tabNames
            fragmentAdapter = this
        }
        // Swiping is off, so pages change only through chip taps, onOpenCategoryRequested and
        // onBackPressed.
        viewBinding.viewpager.isUserInputEnabled = false
        viewBinding.viewpager.registerOnPageChangeCallback(onPageChangeCallback)

        // One tab per page, each inflated from tab_chip; the cast assumes that layout's root view
        // is a Chip.
        TabLayoutMediator(viewBinding.tabs, viewBinding.viewpager) { tab, position ->
            tab.setCustomView(R.layout.tab_chip)
            (tab.customView as Chip).apply {
                // The Chip takes the click itself, so it selects its tab by hand to keep tab
                // selection working.
                setOnClickListener { tab.select() }
                text = fragmentAdapter.fragmentNames[position]
            }
        }.attach()

        // Only a Success result is acted on; loading and error results leave the pages unchanged.
        viewModel.homepageDefinition.observe(viewLifecycleOwner) {
            when (it) {
                is LoadingResult.Success -> {
                    fragmentAdapter.fragments.firstOrNull { fragment -> fragment is OverviewFragment }
                        ?.also { fragment -> (fragment as OverviewFragment).loadHomepageDefinition(it.data) }
                    (
                        fragmentAdapter.fragments
                            .firstOrNull { fragment -> fragment is ChartDetailFragment } as? ChartDetailFragment
                        )
                        ?.also { fragment ->
                            val chartId = it.data.chart.firstOrNull()?.id ?: ""
                            // When the definition has no chart entries, the chart page gets an
                            // empty string.
                            fragment.loadChartId(chartId)
                        }
                }
                else -> {}
            }
        }

        (requireActivity() as? MainActivity)?.takeIf { activity ->
            activity.deepLinkHandled == false
        }?.also { activity ->
            activity.intent.getStringExtra("articleUrl")?.also { deeplinkUrl ->
                arrayOf(
                    "highlights" to HomepageSectionType.Highlights,
                    "music" to HomepageSectionType.Music,
                    "playlist" to HomepageSectionType.Playlists,
                    "chart" to HomepageSectionType.Chart,
                    "programs" to HomepageSectionType.Programs
                ).firstNotNullOfOrNull { entry ->
                    if (deeplinkUrl.contains(entry.first)) {
                        // The first pair whose keyword occurs anywhere in the URL wins, so a URL
                        // containing both "music" and "chart" opens Music, the earlier entry.
                        entry
                    } else {
                        null
                    }
                }?.also { deeplinkCategory ->
                    onOpenCategoryRequested(deeplinkCategory.second)
                    // Set only when a keyword matched, so a matched link is not reopened when the
                    // view is recreated, while an unmatched URL is checked again each time.
                    activity.deepLinkHandled = true
                }
            }
        }

        return viewBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast when the host does not implement the bottom navigation callback.
        if (context !is BottomNavigationBarManager) {
            throw IllegalArgumentException(
                "Make sure the wrapping context is implementing a callback for BottomNavigationManager"
            )
        }

        this.bottomNavigationManager = context
    }

    override fun onOpenCategoryRequested(category: HomepageSectionType) {
        // Fake an upward scroll so the hidden tabs are shown again
        ((viewBinding.tabs.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior as HideTopViewOnScrollBehavior<View>)
            .onNestedScroll(viewBinding.root, viewBinding.tabs, viewBinding.tabs, 0, -1, 0, 0, 0, intArrayOf())

        bottomNavigationManager.showBottomNavigationBar()

        // indexOfFirst gives -1 when no page matches; ViewPager2 clamps a -1 current item to 0,
        // the overview page, the same page Social selects explicitly.
        val destinationIndex = when (category) {
            HomepageSectionType.Playlists ->
                findSeeMoreFragmentIndex(ContentItemCategory.playlist)
            HomepageSectionType.Music ->
                findSeeMoreFragmentIndex(ContentItemCategory.music)
            HomepageSectionType.Videos ->
                findSeeMoreFragmentIndex(ContentItemCategory.video)
            HomepageSectionType.Agenda ->
                findSeeMoreFragmentIndex(ContentItemCategory.agenda)
            HomepageSectionType.Highlights ->
                findSeeMoreFragmentIndex(ContentItemCategory.highlighted)
            HomepageSectionType.Chart -> {
                tabFragments.indexOfFirst { fragment -> fragment is ChartDetailFragment }
            }
            HomepageSectionType.Campaigns ->
                findSeeMoreFragmentIndex(ContentItemCategory.action)

            HomepageSectionType.Programs -> {
                tabFragments.indexOfFirst { fragment -> fragment is ProgramsSeeMoreFragment }
            }
            HomepageSectionType.Social -> 0
        }

        viewBinding.viewpager.currentItem = destinationIndex
    }

    /**
     * Compares the string stored under "CATEGORY" in each SeeMoreFragment's arguments with the
     * enum's name, so a page matches only if that argument holds the name. requireArguments throws
     * for a SeeMoreFragment that has no arguments.
     */
    private fun findSeeMoreFragmentIndex(category: ContentItemCategory): Int {
        return tabFragments.indexOfFirst { fragment ->
            fragment is SeeMoreFragment && fragment.requireArguments().getString("CATEGORY") == category.name
        }
    }

    /**
     * Opens the program detail screen with the clicked program's ID.
     */
    override fun onProgramClicked(program: HomepageProgram) {
        findNavController().navigate(
            HomeFragmentDirections.actionNavigationHomeToProgramDetailFragment(program.programId)
        )
    }

    /**
     * Reached from the overview page through overviewFragmentCallbacks.
     */
    override fun onStreamsButtonClicked() {
        findNavController().navigate(
            HomeFragmentDirections.actionNavigationHomeToPlayer2()
        )
    }

    /**
     * Returns true when it consumed the back press by smooth-scrolling to the overview page, and
     * false on that page so the host handles back.
     */
    override fun onBackPressed(): Boolean {
        return if (viewBinding.viewpager.currentItem != 0) {
            viewBinding.viewpager.setCurrentItem(0, true)
            true
        } else {
            false
        }
    }
}
