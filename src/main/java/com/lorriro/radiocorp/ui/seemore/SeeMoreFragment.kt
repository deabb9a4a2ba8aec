/*
 * Pages through one content category in a vertical list with 12dp of spacing below the items.
 * newInstance stores the category's enum name in the arguments and onCreateView reads it back with
 * valueOf, so arguments have to come from newInstance or hold a valid name. The view model's
 * paging flow for that category feeds ContentItemAdapter, which reports taps to onArticleClicked.
 * ContentItemDiffUtil, also used by the player's videos tab, matches items by id and compares them
 * by equality.
 */
package com.lorriro.radiocorp.ui.seemore

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.radiocorp.adapters.ContentItemAdapter
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.core.util.dp
import com.lorriro.radiocorp.databinding.FragmentSeeMoreBinding
import com.lorriro.radiocorp.ui.home.HomeFragmentDirections
import com.lorriro.radiocorp.util.openAsCustomTab
import com.lorriro.radiocorp.views.SpacingItemDecoration
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A Home tab that pages through one content category.
 */
class SeeMoreFragment : Fragment(), Article.OnArticleClickedListener {
    companion object {
        private const val ARG_CATEGORY = "CATEGORY"

        /**
         * The category is kept by its name, the form HomeFragment compares it in.
         */
        fun newInstance(category: ContentItemCategory) = SeeMoreFragment().apply {
            arguments = bundleOf(ARG_CATEGORY to category.name)
        }
    }

    private lateinit var viewBinding: FragmentSeeMoreBinding
    private val viewModel by viewModel<SeeMoreViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentSeeMoreBinding.inflate(inflater, container, false)
        val contentItemAdapter = ContentItemAdapter(this, ContentItemDiffUtil)
        viewBinding.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        viewBinding.recycler.adapter = contentItemAdapter
        viewBinding.recycler.addItemDecoration(SpacingItemDecoration(12.dp, SpacingItemDecoration.Location.BOTTOM))

        // A missing argument fails at !! with NullPointerException; a name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        val category = ContentItemCategory.valueOf(requireArguments().getString(ARG_CATEGORY)!!)
        viewLifecycleOwner.lifecycleScope.launch {
            // Each new PagingData replaces the adapter's, and collectLatest cancels a submission
            // still in progress.
            viewModel.loadDataForCategory(category).collectLatest {
                contentItemAdapter.submitData(it)
            }
        }
        return viewBinding.root
    }

    /**
     * As on the overview: a redirect URL opens in a custom tab, anything else in the article
     * screen.
     */
    override fun onArticleClicked(article: Article) {
        if (article.redirectUrl != Uri.EMPTY) {
            article.redirectUrl.openAsCustomTab(requireContext())
        } else {
            // The action belongs to Home's navigation graph, so navigate throws
            // IllegalArgumentException unless the current destination offers it; the last argument
            // is passed as null.
            findNavController().navigate(HomeFragmentDirections.actionNavigationHomeToArticleFragment(article.id, article.category, null))
        }
    }

    object ContentItemDiffUtil : DiffUtil.ItemCallback<ContentItemBase>() {
        override fun areItemsTheSame(oldItem: ContentItemBase, newItem: ContentItemBase): Boolean {
            // Identity is the id alone, so an item whose fields change keeps its row and is only
            // rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ContentItemBase, newItem: ContentItemBase): Boolean {
            // Uses the items' equals, so a row is rebound only for a difference that equals
            // detects.
            return oldItem == newItem
        }
    }
}
