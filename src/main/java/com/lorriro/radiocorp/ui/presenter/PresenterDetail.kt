/*
 * Shows one presenter's detail screen from its navigation argument: Glide loads the header image,
 * the full name goes into the title, the biography is rendered as HTML in the body view, and the
 * toolbar's navigation button moves back up the navigation stack.
 */
package com.lorriro.radiocorp.ui.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.lorriro.radiocorp.databinding.FragmentPresenterDetailBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

class PresenterDetail : Fragment() {

    private lateinit var viewBinding: FragmentPresenterDetailBinding
    private val viewModel: PresenterDetailViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentPresenterDetailBinding.inflate(inflater, container, false)

        // requireArguments throws if the fragment has no arguments, and fromBundle throws if the
        // presenter entry is missing or null.
        val presenter = PresenterDetailArgs.fromBundle(requireArguments()).presenter

        Glide.with(requireContext())
            .load(presenter.headerImage)
            .into(viewBinding.headerImage)

        viewBinding.title.setText(presenter.fullName)
        viewBinding.body.loadData(presenter.biography,"text/html","utf-8")

        viewBinding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        return viewBinding.root
    }

    companion object {
        fun newInstance() = PresenterDetail()
    }
}
