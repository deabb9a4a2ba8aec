/*
 * Shows one article or campaign item in this fragment. onCreateView binds each ArticleViewModel
 * LiveData stream to its view and wires the toolbar and the presenters list. onStart then asks the
 * view model to load the item from the navigation arguments, and the observers update the screen
 * as results arrive. Empty values hide their views: a missing YouTube id keeps the header image,
 * an empty body image or CTA hides it, and the presenters section appears once the list has
 * entries. Analytics are logged when the article itself arrives.
 */
package com.lorriro.radiocorp.ui.article

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.adapters.PresentersAdapter
import com.lorriro.radiocorp.core.analytics.Analytics
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.Presenter
import com.lorriro.radiocorp.core.util.dp
import com.lorriro.radiocorp.databinding.FragmentArticleBinding
import com.lorriro.radiocorp.util.openAsCustomTab
import com.lorriro.radiocorp.views.SpacingItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArticleFragment : Fragment(), PresentersAdapter.OnPresenterClickedListener {

    private val viewModel: ArticleViewModel by viewModel()
    private lateinit var viewBinding: FragmentArticleBinding
    private lateinit var presentersAdapter: PresentersAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The article style is applied onto the context theme before inflation, so the inflated
        // views resolve its attributes; passing true overrides values already in the theme.
        requireContext().theme.applyStyle(R.style.Theme_Radiocorp_Article, true)
        viewBinding = FragmentArticleBinding.inflate(inflater, container, false)

        // observe state
        viewModel.categoryText
            .observe(viewLifecycleOwner, { viewBinding.category.text = it })
        viewModel.titleText
            .observe(viewLifecycleOwner, { viewBinding.title.text = it })
        viewModel.dateText
            .observe(viewLifecycleOwner, { viewBinding.publishMoment.text = it })
        viewModel.introductionText
            .observe(viewLifecycleOwner, { viewBinding.intro.text = it })
        viewModel.bodyText
            .observe(viewLifecycleOwner, { viewBinding.body.loadData(it, "text/html", "utf-8") })
        viewModel.headerImageUri
            .observe(viewLifecycleOwner) {
                Glide.with(this)
                    .load(it)
                    .into(viewBinding.headerImage)
            }
        viewModel.youtubeVideoId
            .observe(viewLifecycleOwner) {
                // A non-empty id hides the header image and loads a YouTube embed iframe for that
                // id into headerVideo; an empty id makes the header image visible.
                if (it.isNotEmpty()) {
                    viewBinding.headerImage.visibility = View.GONE
                    viewBinding.headerVideo.visibility = View.VISIBLE
                    viewBinding.headerVideo.loadData("""<iframe width="560" height="315" src="https://www.youtube.com/embed/$it" frameborder="0" allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture" allowfullscreen></iframe>""", "text/html", "utf-8")
                } else {
                    viewBinding.headerImage.visibility = View.VISIBLE
                }
            }
        viewModel.bodyImageUri
            .observe(viewLifecycleOwner) {
                // Uri.EMPTY serves as the "no body image" marker, so an equal value hides the view
                // instead of loading it with Glide.
                if (it != Uri.EMPTY) {
                    viewBinding.bodyImage.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(it)
                        .into(viewBinding.bodyImage)
                } else {
                    viewBinding.bodyImage.visibility = View.GONE
                }
            }
        viewModel.ctaButtonText
            .observe(viewLifecycleOwner) {
                // Both null and empty text hide the button.
                if (!it.isNullOrEmpty()) {
                    viewBinding.btnCta.visibility = View.VISIBLE
                    viewBinding.btnCta.text = it
                } else {
                    viewBinding.btnCta.visibility = View.GONE
                }
            }
        viewModel.ctaButtonUri
            .observe(viewLifecycleOwner) { uri ->
                if (uri != Uri.EMPTY) {
                    // The click listener is replaced on every emission, so a tap always opens the
                    // latest URI in a custom tab.
                    viewBinding.btnCta.setOnClickListener {
                        uri.openAsCustomTab(requireContext())
                    }
                } else {
                    // With an empty URI the listener is cleared, so the button does nothing when
                    // tapped.
                    viewBinding.btnCta.setOnClickListener(null)
                }
            }

        // setup toolbar
        viewBinding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        viewBinding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                // Returning true marks the share item as handled; any other menu id returns false
                // and is left unhandled here.
                R.id.menu_share -> {
                    shareCurrentItem()
                    true
                }
                else -> false
            }
        }

        // setup presenters recyclerview
        viewBinding.presentersRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        presentersAdapter = PresentersAdapter(this)
        viewBinding.presentersRecycler.adapter = presentersAdapter
        // Each presenter card gets 8 dp of spacing on its right side.
        viewBinding.presentersRecycler.addItemDecoration(SpacingItemDecoration(8.dp, SpacingItemDecoration.Location.RIGHT))
        viewModel.presenters.observe(viewLifecycleOwner) {
            // The section is only switched to visible here; an empty list leaves its visibility
            // unchanged.
            if (it.isNotEmpty()) viewBinding.presentersSection.visibility = View.VISIBLE
            presentersAdapter.submitList(it)
        }

        viewModel.article.observe(viewLifecycleOwner) {
            // Campaign items are logged by title; other categories are logged with the category
            // name and a share URI built against the share_base_url string.
            if (it.category == ContentItemCategory.action) {
                Analytics.logCampaignView(requireContext(), it.title)
            } else {
                Analytics.logArticleView(
                    requireContext(),
                    it.category.name,
                    it.getShareUri(Uri.parse(getString(R.string.share_base_url))).toString()
                )
            }
        }

        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the load requests below are issued again whenever the
        // fragment becomes visible.
        val args = ArticleFragmentArgs.fromBundle(requireArguments())
        var category = args.category
        val slug = args.slug

        // If the host activity's intent carries an articleUrl containing "campaign", the category
        // becomes action; otherwise the category from the arguments is kept.
        if (requireActivity().intent.hasExtra("articleUrl")) {
            val url = requireActivity().intent.getStringExtra("articleUrl")!!
            category = if(url.contains("campaign")) {
                ContentItemCategory.action
            }else{
                category
            }
        }

        // The id and slug are checked independently, so if both are present both loads are
        // requested.
        args.contentItemId?.let {
            viewModel.getById(it, category)
        }
        slug?.let {
            viewModel.getBySlug(it)
        }
    }

    private fun shareCurrentItem() {
        // The share URL is read at tap time, so it reflects the most recently loaded item.
        val url = viewModel.shareUrl.value
        val intent = ShareCompat.IntentBuilder
            .from(requireActivity())
            .setType("text/plain")
            .setText(url.toString()).createChooserIntent()
        Analytics.logSharePress(requireContext(), url.toString())
        startActivity(intent)
    }

    override fun presenterClicked(clickedPresenter: Presenter) {
        // The clicked presenter is passed as the navigation argument to the presenter detail
        // screen.
        findNavController().navigate(
            ArticleFragmentDirections.actionArticleFragmentToPresenterDetail(clickedPresenter)
        )
    }
}
