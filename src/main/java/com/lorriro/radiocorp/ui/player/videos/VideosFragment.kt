/*
 * Shows the video category as a paged list inside the player. It reuses SeeMoreViewModel with
 * ContentItemCategory.video and SeeMoreFragment's diff callback, and passes itself to the adapter
 * as the click listener. Collection runs in the view's lifecycle scope, so it stops with the view
 * and starts over on a new flow when the view is recreated.
 */
package com.lorriro.radiocorp.ui.player.videos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorriro.radiocorp.adapters.PlayerVideosAdapter
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.databinding.FragmentVideosBinding
import com.lorriro.radiocorp.ui.player.PlayerFragmentDirections
import com.lorriro.radiocorp.ui.seemore.SeeMoreFragment
import com.lorriro.radiocorp.ui.seemore.SeeMoreViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The player's Videos tab: the paged videos; a tap opens the article screen.
 */
class VideosFragment : Fragment(), Article.OnArticleClickedListener {
    companion object {
        fun newInstance() = VideosFragment()
    }

    private lateinit var viewBinding: FragmentVideosBinding
    private lateinit var videosAdapter: PlayerVideosAdapter
    /**
     * Scoped to this fragment: the type is the same as the Home tabs' view model, but the instance
     * is not shared.
     */
    private val viewModel: SeeMoreViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentVideosBinding.inflate(inflater, container, false)
        viewBinding.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        videosAdapter = PlayerVideosAdapter(this, SeeMoreFragment.ContentItemDiffUtil)
        viewBinding.recycler.adapter = videosAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a submitData still running when newer PagingData arrives,
            // since submitData suspends while its data is in use.
            viewModel.loadDataForCategory(ContentItemCategory.video).collectLatest {
                videosAdapter.submitData(it)
            }
        }
        return viewBinding.root
    }

    override fun onArticleClicked(article: Article) {
        // Each tapped video opens the article screen through the player's navigation action with
        // its id and category; no redirect URL is consulted.
        findNavController().navigate(
            PlayerFragmentDirections.actionPlayer2ToArticleFragment(article.id, article.category)
        )
    }
}
