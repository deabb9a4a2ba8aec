/*
 * Builds the home overview screen: a snapping carousel of live streams at the top, then a column
 * of homepage sections whose order, background, title and layout come from HomepageConfig.config.
 * onCreateView inflates one binding per configured section and wires its RecyclerView, adapter and
 * buttons. It adds the binding to dynamicSection and stores it in the `sections` map by section
 * type. registerObservers later looks bindings up in that map to push OverviewViewModel data into
 * their adapters and hide empty sections. Player events from the injected PlayerManager reach the
 * view model and stream adapter through onPlayerStateChanged. Taps on streams, articles and
 * see-more buttons either drive playback or go to overviewFragmentCallbacks, and every lifecycle
 * method after onCreateView relies on the lateinit bindings it sets.
 */
package com.lorriro.radiocorp.ui.overview

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.adapters.ArticleAdapter
import com.lorriro.radiocorp.adapters.CampaignsAdapter
import com.lorriro.radiocorp.adapters.ChartAdapterWithHeader
import com.lorriro.radiocorp.adapters.PosterAdapter
import com.lorriro.radiocorp.adapters.SmallPosterAdapter
import com.lorriro.radiocorp.adapters.StreamAdapter
import com.lorriro.radiocorp.config.HomepageConfig
import com.lorriro.radiocorp.config.HomepageSection
import com.lorriro.radiocorp.config.HomepageSectionBackground
import com.lorriro.radiocorp.config.HomepageSectionType
import com.lorriro.radiocorp.core.analytics.Analytics
import com.lorriro.radiocorp.core.models.HomepageDefinition
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.util.dp
import com.lorriro.radiocorp.databinding.CampaignsCarouselBinding
import com.lorriro.radiocorp.databinding.FragmentOverviewBinding
import com.lorriro.radiocorp.databinding.HorizontalArticleListBinding
import com.lorriro.radiocorp.databinding.SmallChartBinding
import com.lorriro.radiocorp.layoutmanagers.FocusCenterLayoutManager
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.tritonplayer.PlayerState
import com.lorriro.radiocorp.tritonplayer.playable.StreamPlayable
import com.lorriro.radiocorp.ui.home.HomeFragmentDirections
import com.lorriro.radiocorp.util.SnapPagerScrollListener
import com.lorriro.radiocorp.util.openAsCustomTab
import com.lorriro.radiocorp.viewholders.ChartItemViewHolder
import com.lorriro.radiocorp.views.FirstLastPaddingItemDecoration
import com.lorriro.radiocorp.views.SpacingItemDecoration
import com.lorriro.radiocorp.views.preroll.VideoPlayerController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Serves as the click listener for every article-style adapter (it passes `this`) and for the
 * stream carousel's play/pause control.
 */
class OverviewFragment : Fragment(),
                         Article.OnArticleClickedListener, StreamAdapter.OnStreamControlClickedListener {
    /**
     * Koin-provided view model scoped to this fragment; it owns all section data, the visible
     * stream and the active campaign index.
     */
    private val overviewViewModel: OverviewViewModel by viewModel()
    /**
     * Koin-injected player shared with the rest of the app; play, pause and preroll requests go
     * through it.
     */
    private val playerManager: PlayerManager by inject()

    /**
     * Built once per onCreateView. associate keeps the last binding if two configured sections
     * share a type, and getValue throws for any type missing from the config, so every type read
     * in registerObservers and onPause must be configured.
     */
    private lateinit var sections: Map<HomepageSectionType, ViewBinding>
    private lateinit var homeViewBinding: FragmentOverviewBinding
    /**
     * Stays null until initializePlayer runs, so the lifecycle methods only touch it through
     * null-safe calls.
     */
    private var adPlayerController: VideoPlayerController? = null

    /**
     * Set by the host; while it is null, category, streams-tab and program taps do nothing.
     */
    var overviewFragmentCallbacks: OverviewFragmentCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        homeViewBinding = FragmentOverviewBinding.inflate(inflater, container, false)

        // Each section is inflated with attachToParent false so it can be styled and wired before
        // being added by hand, in config order.
        sections = HomepageConfig.config.map {
            it to when(it.type){
                // Campaigns get the carousel layout and Chart the small chart layout; every other
                // type shares the horizontal article list layout.
                HomepageSectionType.Highlights -> HorizontalArticleListBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Agenda -> HorizontalArticleListBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Campaigns -> CampaignsCarouselBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Programs -> HorizontalArticleListBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Social -> HorizontalArticleListBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Chart -> SmallChartBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Playlists -> HorizontalArticleListBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Videos -> HorizontalArticleListBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
                HomepageSectionType.Music -> HorizontalArticleListBinding.inflate(inflater, homeViewBinding.dynamicSection, false)
            }
        }.associate {
            val (section, binding) = it
            // Background styling runs first; for the Background variant it also swaps the title
            // text appearance, which setText below does not undo.
            applyHomepageSectionColors(binding, section.background)

            // List and chart bindings get a title, a recycler and a see-more button, while the
            // campaign carousel gets previous/next buttons and no title.
            if (binding is HorizontalArticleListBinding) {
                applyHomepageSectionTitle(binding.sectionHeader.title, section.title)
                applyHomepageSectionRecycler(binding.recycler, section)
                applyDefaultSeeMoreButtonListener(binding.seeMore, section)
            }

            else if (binding is SmallChartBinding) {
                applyHomepageSectionTitle(binding.sectionHeader.title, section.title)
                applyHomepageSectionRecycler(binding.recycler, section)
                applyDefaultSeeMoreButtonListener(binding.seeMore, section)
            }

            else if (binding is CampaignsCarouselBinding) {
                // The buttons only move the index in the view model; the actual scroll happens in
                // the activeCampaignIndex observer.
                binding.btnLeft.setOnClickListener {
                    overviewViewModel.selectPreviousCampaign()
                }
                binding.btnRight.setOnClickListener {
                    overviewViewModel.selectNextCampaign()
                }

                applyHomepageSectionRecycler(binding.recycler, section)
            }

            // Adding the root here places sections in the same order as HomepageConfig.config.
            homeViewBinding.dynamicSection.addView(binding.root)

            (section.type to binding)
        }

        homeViewBinding.streamsRecycler.adapter = StreamAdapter(this)
        // The layout manager receives black_60 as a color along with the horizontal orientation.
        homeViewBinding.streamsRecycler.layoutManager = FocusCenterLayoutManager(requireContext(), ContextCompat.getColor(requireContext(), R.color.black_60), LinearLayoutManager.HORIZONTAL, false)

        // Left and right decorations together put itemSpacing on both sides of each stream card.
        val itemSpacing = resources.getDimensionPixelSize(R.dimen.stream_carousel_offset)
        homeViewBinding.streamsRecycler.addItemDecoration(SpacingItemDecoration(itemSpacing, SpacingItemDecoration.Location.LEFT, false))
        homeViewBinding.streamsRecycler.addItemDecoration(SpacingItemDecoration(itemSpacing, SpacingItemDecoration.Location.RIGHT, false))

        // The recycler width is unknown until layout, so a one-shot listener adds edge padding
        // that lets the first and last cards sit centred. It returns early while the fragment is
        // not added, leaving the listener registered for the next layout pass.
        homeViewBinding.streamsRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if(!this@OverviewFragment.isAdded) return

                val artworkSize = resources.getDimensionPixelSize(R.dimen.stream_carousel_artwork_size)
                // Half the width minus half of one card plus its two spacings: with width 1080,
                // artwork 600 and spacing 24, this gives 540 - 648 / 2 = 216 px.
                val totalSize = homeViewBinding.streamsRecycler.width / 2f - (artworkSize + (itemSpacing * 2)) / 2f
                homeViewBinding.streamsRecycler.addItemDecoration(FirstLastPaddingItemDecoration(totalSize.toInt(), FirstLastPaddingItemDecoration.Orientation.Horizontal))
                homeViewBinding.streamsRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // PagerSnapHelper snaps to one card at a time, and the listener reports the snapped
        // position only once scrolling settles.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(homeViewBinding.streamsRecycler)
        homeViewBinding.streamsRecycler.addOnScrollListener(SnapPagerScrollListener(snapHelper, SnapPagerScrollListener.ON_SETTLED, true, object : SnapPagerScrollListener.OnChangeListener {
            override fun onSnapped(position: Int) {
                // The snapped position indexes the adapter's currentList, so the stream reported
                // as visible is the one centred on screen.
                overviewViewModel.onVisibleStreamChanged(
                    (homeViewBinding.streamsRecycler.adapter as StreamAdapter).currentList[position]
                )
            }
        }))

        // The video tab opens the Videos category through the same callback used by the see-more
        // buttons.
        homeViewBinding.btnTabVideo.setOnClickListener {
            overviewFragmentCallbacks?.onOpenCategoryRequested(HomepageSectionType.Videos)
        }
        homeViewBinding.btnTabStreams.setOnClickListener {
            onStreamButtonClicked()
        }
        return homeViewBinding.root
    }

    /**
     * Observers are registered on each start against viewLifecycleOwner.
     */
    override fun onStart() {
        super.onStart()

        registerObservers()

        // Paired with the removal in onStop, so player state callbacks arrive only while the
        // fragment is started.
        playerManager.addOnStateChangeListener(::onPlayerStateChanged)
    }

    override fun onResume() {
        super.onResume()
        adPlayerController?.resume()
    }


    /**
     * Besides pausing the ad player, this stops any chart track preview that is playing.
     */
    override fun onPause() {
        super.onPause()
        adPlayerController?.pause()
        (sections.getValue(HomepageSectionType.Chart) as SmallChartBinding).recycler.apply {
            val adapter = this.adapter as ChartAdapterWithHeader
            for(i in adapter.data.indices){
                (findViewHolderForAdapterPosition(i) as ChartItemViewHolder?)?.pausePlayback()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        playerManager.removeOnStateChangeListener(::onPlayerStateChanged)
    }

    override fun onDestroy() {
        // The ad controller is released before the fragment's own teardown.
        adPlayerController?.destroy()
        super.onDestroy()
    }

    /**
     * Each observer casts the adapter created in applyHomepageSectionRecycler for that section
     * type, so the adapter choice there and the casts here must match.
     */
    private fun registerObservers() {
        // Only LoadingResult.Success replaces the stream list; other results leave the current
        // cards in place.
        overviewViewModel.newStreams.observe(viewLifecycleOwner) { result ->
            if (result is LoadingResult.Success) {
                (homeViewBinding.streamsRecycler.adapter as StreamAdapter).submitList(result.data)
            }
        }

        overviewViewModel.playerState.observe(viewLifecycleOwner) { playerState ->
            (homeViewBinding.streamsRecycler.adapter as StreamAdapter).updatePlayerState(playerState)
        }

        overviewViewModel.programs.observe(viewLifecycleOwner) { programs ->
            val sectionBinding = sections.getValue(HomepageSectionType.Programs) as HorizontalArticleListBinding
            (sectionBinding.recycler.adapter as PosterAdapter).apply {
                this.updateData(programs)
            }

            // This observer toggles the recycler, whereas the other sections toggle their whole
            // root.
            sectionBinding.recycler.visibility = if(programs.isNotEmpty()) View.VISIBLE else View.GONE
        }

        overviewViewModel.music.observe(viewLifecycleOwner) { music ->
            val sectionBinding = sections.getValue(HomepageSectionType.Music) as HorizontalArticleListBinding
            (sectionBinding.recycler.adapter as PosterAdapter).apply {
                this.updateData(music)
            }

            sectionBinding.root.visibility = if(music.isNotEmpty()) View.VISIBLE else View.GONE
        }

        overviewViewModel.videos.observe(viewLifecycleOwner) { videos ->
            val sectionBinding = sections.getValue(HomepageSectionType.Videos) as HorizontalArticleListBinding
            (sectionBinding.recycler.adapter as ArticleAdapter).apply {
                this.updateData(videos)
            }

            sectionBinding.root.visibility = if(videos.isNotEmpty()) View.VISIBLE else View.GONE
        }

        overviewViewModel.playlists.observe(viewLifecycleOwner) { playlists ->
            val sectionBinding = sections.getValue(HomepageSectionType.Playlists) as HorizontalArticleListBinding
            (sectionBinding.recycler.adapter as SmallPosterAdapter).apply {
                this.updateData(playlists)
            }

            sectionBinding.root.visibility = if(playlists.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // A null chart or null track list leaves the adapter's existing rows untouched but still
        // hides the section.
        overviewViewModel.chart.observe(viewLifecycleOwner) { chart ->
            val sectionBinding = sections.getValue(HomepageSectionType.Chart) as SmallChartBinding

            chart?.tracks?.let {
                (sectionBinding.recycler.adapter as ChartAdapterWithHeader).apply {
                    this.updateData(it)
                }
            }

            sectionBinding.root.visibility = if(chart?.tracks?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }

        // The previous/next buttons and a settled swipe both update this index, so the carousel
        // always scrolls to the view model's choice.
        overviewViewModel.activeCampaignIndex.observe(viewLifecycleOwner) { position ->
            (sections.getValue(HomepageSectionType.Campaigns) as CampaignsCarouselBinding).recycler.smoothScrollToPosition(position)
        }

        overviewViewModel.campaigns.observe(viewLifecycleOwner) { campaigns ->
            val sectionBinding = sections.getValue(HomepageSectionType.Campaigns) as CampaignsCarouselBinding
            (sectionBinding.recycler.adapter as CampaignsAdapter).apply {
                this.updateData(campaigns)
            }

            sectionBinding.root.visibility = if(campaigns.isNotEmpty()) View.VISIBLE else View.GONE
        }

        overviewViewModel.highlights.observe(viewLifecycleOwner) { highlights ->
            val sectionBinding = sections.getValue(HomepageSectionType.Highlights) as HorizontalArticleListBinding
            (sectionBinding.recycler.adapter as ArticleAdapter).apply {
                this.updateData(highlights)
            }

            sectionBinding.root.visibility = if(highlights.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // Every backslash is removed, so a title arriving as `AC\/DC` is shown as `AC/DC`.
        overviewViewModel.currentStreamTitle.observe(viewLifecycleOwner) { title ->
            homeViewBinding.currentStreamTitle.text = title.replace("\\", "")
        }

        overviewViewModel.currentStreamSubtitle.observe(viewLifecycleOwner) { subtitle ->
            homeViewBinding.currentStreamSubtitle.text = subtitle.replace("\\", "")
        }
    }

    /**
     * See-more opens the category that matches the section's own type.
     */
    private fun applyDefaultSeeMoreButtonListener(
        seeMore: Button,
        section: HomepageSection
    ) {
        seeMore.setOnClickListener {
            overviewFragmentCallbacks?.onOpenCategoryRequested(section.type)
        }
    }

    /**
     * Sets the layout manager, adapter and spacing for one section's list, choosing each by
     * section type.
     */
    private fun applyHomepageSectionRecycler(
        recyclerView: RecyclerView,
        homepageSection: HomepageSection
    ) {
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true)
        // Only the chart is vertical; every other section scrolls horizontally.
        recyclerView.layoutManager = when(homepageSection.type) {
            HomepageSectionType.Chart -> LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            else -> LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        // Highlights, Agenda, Social and Videos fall through to ArticleAdapter. The chart adapter
        // takes a track click function instead of the fragment listener.
        recyclerView.adapter = when(homepageSection.type) {
            HomepageSectionType.Campaigns -> CampaignsAdapter(this)
            HomepageSectionType.Programs -> PosterAdapter(this)
            HomepageSectionType.Chart -> ChartAdapterWithHeader(::onTrackClick)
            HomepageSectionType.Playlists -> SmallPosterAdapter(this)
            HomepageSectionType.Music -> PosterAdapter(this)
            else -> ArticleAdapter(this)
        }

        // Campaigns snap page by page with 16dp on both sides, chart rows get 12dp below each
        // item, and the remaining lists get 12dp to the right of each item.
        when(homepageSection.type) {
            HomepageSectionType.Campaigns -> {
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(recyclerView)
                // A settled swipe reports its position to the view model, which keeps
                // activeCampaignIndex in step with manual scrolling.
                recyclerView.addOnScrollListener(SnapPagerScrollListener(snapHelper, SnapPagerScrollListener.ON_SETTLED, true, object : SnapPagerScrollListener.OnChangeListener {
                    override fun onSnapped(position: Int) {
                        overviewViewModel.onCampaignCarouselScrolled(position)
                    }
                }))

                recyclerView.addItemDecoration(SpacingItemDecoration(16.dp, SpacingItemDecoration.Location.LEFT, false))
                recyclerView.addItemDecoration(SpacingItemDecoration(16.dp, SpacingItemDecoration.Location.RIGHT, false))
            }
            HomepageSectionType.Chart -> {
                recyclerView.addItemDecoration(SpacingItemDecoration(12.dp, SpacingItemDecoration.Location.BOTTOM))
            }
            else -> {
                recyclerView.addItemDecoration(SpacingItemDecoration(12.dp, SpacingItemDecoration.Location.RIGHT))
            }
        }
    }

    private fun applyHomepageSectionTitle(titleView: TextView, @StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    /**
     * Theme attributes are resolved with resolveRefs true, so tv.data holds the final color int
     * passed to setBackgroundColor.
     */
    private fun applyHomepageSectionColors(viewBinding: ViewBinding, homepageSectionBackground: HomepageSectionBackground) {
        val context = viewBinding.root.context

        when (homepageSectionBackground) {
            // Pattern uses a drawable instead of a theme color.
            HomepageSectionBackground.Pattern -> {
                viewBinding.root.setBackgroundResource(R.drawable.bg_pattern)
            }
            HomepageSectionBackground.Primary -> {
                val tv = TypedValue()
                context.theme.resolveAttribute(R.attr.colorPrimary, tv, true)
                viewBinding.root.setBackgroundColor(tv.data)
            }
            HomepageSectionBackground.Secondary -> {
                val tv = TypedValue()
                context.theme.resolveAttribute(R.attr.colorSecondary, tv, true)
                viewBinding.root.setBackgroundColor(tv.data)
            }
            // Only this variant also restyles the section title, and only for list and chart
            // bindings, which are the ones with a section header.
            HomepageSectionBackground.Background -> {
                val tv = TypedValue()
                context.theme.resolveAttribute(R.attr.backgroundColor, tv, true)
                viewBinding.root.setBackgroundColor(tv.data)

                if (viewBinding is HorizontalArticleListBinding) viewBinding.sectionHeader.title.setTextAppearance(R.style.HomeSectionTitle_OnBackground)
                else if (viewBinding is SmallChartBinding) viewBinding.sectionHeader.title.setTextAppearance(R.style.HomeSectionTitle_OnBackground)
            }
            HomepageSectionBackground.BackgroundDark -> {
                val tv = TypedValue()
                context.theme.resolveAttribute(R.attr.backgroundColorDark, tv, true)
                viewBinding.root.setBackgroundColor(tv.data)
            }
            // The window's own background shows through.
            HomepageSectionBackground.Window -> {}
        }
    }

    /**
     * Every change is forwarded to the view model. The carousel's highlighted stream changes only
     * when the current media switches to a StreamPlayable, so non-stream media leaves it
     * unchanged.
     */
    private fun onPlayerStateChanged(oldState: PlayerState, newState: PlayerState) {
        overviewViewModel.handlePlayerStateChange(oldState, newState)

        if (oldState.currentMedia != newState.currentMedia) {
            if (newState.currentMedia is StreamPlayable) {
                (homeViewBinding.streamsRecycler.adapter as StreamAdapter).updateActiveStream(newState.currentMedia.stream)
            }
        }
    }

    /**
     * Article taps are handled in this order: a non-empty redirect URL opens in a custom tab,
     * otherwise programs go to the host, and anything else navigates to the article screen by id
     * and category.
     */
    override fun onArticleClicked(article: Article) {
        if (article.redirectUrl != Uri.EMPTY) {
            article.redirectUrl.openAsCustomTab(requireContext())
        } else if (article is HomepageProgram) {
            overviewFragmentCallbacks?.onProgramClicked(article)
        } else {
            Navigation.findNavController(requireView()).navigate(HomeFragmentDirections.actionNavigationHomeToArticleFragment(article.id, article.category, null))
        }
    }

    /**
     * The current media comes from PlayerManager directly, while the playing check reads the view
     * model's mirrored playback state.
     */
    override fun onStreamControlClicked(stream: Stream) {
        val currentMedia = playerManager.playerState.currentMedia

        // Pauses only when this exact stream is already the current media and the view-model
        // player state is STATE_PLAYING. Any other case starts playback of the tapped stream.
        if (currentMedia is StreamPlayable && currentMedia.stream == stream && overviewViewModel.playerState.value == PlaybackStateCompat.STATE_PLAYING) {
            playerManager.pause()
        } else {
            playerManager.play(requireContext(), stream)
        }
    }

    /**
     * Sets up the ad player for the stream and then tells the player manager that a preroll is
     * playing; onAdEnd runs when the ads finish or fail.
     */
    private fun playStreamPreroll(stream: Stream, onAdEnd: () -> Unit) {
        initializePlayer(stream, onAdEnd)

        playerManager.prerollPlaying(requireContext(), stream)
    }

    private fun initializePlayer(stream: Stream, onAdEnd : ()-> Unit) {

        // A new controller replaces any earlier one and is bound to the fragment's activity and
        // the embedded video view.
        adPlayerController = VideoPlayerController(
            activity,
            homeViewBinding.videoPlayerWithAdPlayback,
            object : VideoPlayerController.AdCallbacks {
                // Completion and error both call onAdEnd, so the caller continues the same way
                // whether the ad played or failed.
                override fun onAdsCompleted() {
                    onAdEnd()
                }

                override fun onAdError() {
                    onAdEnd()
                }

                // The preroll container is shown and the stream carousel is hidden with INVISIBLE,
                // which keeps its layout space. The time of the ad load is stored in the
                // AD_PREROLL preferences.
                override fun onAdLoaded() {
                    homeViewBinding.prerollPlayerContainer.visibility=View.VISIBLE
                    homeViewBinding.streamsRecycler.visibility=View.INVISIBLE
                    val sharedPreferences = (requireContext()).getSharedPreferences("AD_PREROLL", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putLong("AD_PREROLL_TIME", System.currentTimeMillis())
                    editor.apply()
                }

            },
            VideoPlayerController.Logger { message ->
                Timber.d(message)
            }
        )
        // The ad tag URL is formatted from a string resource with the stream's "android_app"
        // FreeWheel tag, then ads are requested and played right away.
        adPlayerController?.let { playerController ->
            playerController.adTagUrl = getString(R.string.ad_tag_url, stream.freeWheelTags["android_app"])
            playerController.requestAndPlayAds(-1.0)
        }
    }

    /**
     * Calls made while the fragment is not attached are dropped rather than loaded.
     */
    fun loadHomepageDefinition(homepageDefinition: HomepageDefinition) {
        if(!isAdded) return

        overviewViewModel.loadDefinition(homepageDefinition)
    }

    /**
     * A chart track tap only logs an analytics event; playback of the preview is handled
     * elsewhere.
     */
    private fun onTrackClick(track: HomepageChartTrack) {
        Analytics.logChartSongPlay(requireContext(), track)
    }

    /**
     * The streams tab forwards straight to the host without any local handling.
     */
    private fun onStreamButtonClicked() {
        overviewFragmentCallbacks?.onStreamsButtonClicked()
    }

    /**
     * Implemented by the host to handle navigation that leaves this screen: opening a category,
     * the streams tab and program details.
     */
    interface OverviewFragmentCallbacks {
        fun onOpenCategoryRequested(category: HomepageSectionType)
        fun onStreamsButtonClicked()

        fun onProgramClicked(program: HomepageProgram)
    }
}
