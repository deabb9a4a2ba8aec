/*
 * Shows a vertical list of programs for a chosen date and lets the user pick another date. In
 * onStart the fragment hands itself to the view model as its callbacks, so the view model can ask
 * it to open a date picker. A confirmed date goes back to the view model. The selectedDate
 * observer then sets the adapter's date and requests that date's programs. Those programs reach
 * the adapter through the programs observer.
 */
package com.lorriro.radiocorp.ui.seemoreprograms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.MaterialDatePicker
import com.lorriro.radiocorp.adapters.ProgramsAdapter
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.util.dp
import com.lorriro.radiocorp.databinding.FragmentSeeMoreProgramsBinding
import com.lorriro.radiocorp.views.SpacingItemDecoration

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProgramsSeeMoreFragment: Fragment(), ProgramsAdapter.OnProgramClickedListener, ProgramsSeeMoreViewModel.Callbacks {
    companion object {
        fun newInstance() = ProgramsSeeMoreFragment()
    }

    private lateinit var viewBinding: FragmentSeeMoreProgramsBinding
    private lateinit var programsAdapter: ProgramsAdapter
    private val viewModel by viewModel<ProgramsSeeMoreViewModel>()

    /**
     * Read only when the adapter is built in onCreateView, so it must be set before the view is
     * created; later assignments don't reach the adapter.
     */
    var programClickedListener: ProgramsAdapter.OnProgramClickedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentSeeMoreProgramsBinding.inflate(inflater, container, false)
        viewBinding.recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        programsAdapter = ProgramsAdapter(programClickedListener, viewModel)
        viewBinding.recycler.adapter = programsAdapter
        // Adds 12 dp of spacing at the bottom of list items.
        viewBinding.recycler.addItemDecoration(SpacingItemDecoration(12.dp, SpacingItemDecoration.Location.BOTTOM, false))
        // Runs after the adapter is assigned, since both observers write to programsAdapter.
        registerObservers()
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Registers this fragment as the view model's Callbacks on every start.
        viewModel.init(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    private fun registerObservers() {
        // Observing with viewLifecycleOwner ties these observers to the view, so a recreated view
        // registers fresh ones without duplicates.
        viewModel.programs.observe(viewLifecycleOwner) {
            programsAdapter.updateData(it)
        }
        viewModel.selectedDate.observe(viewLifecycleOwner) {
            // The adapter's date is updated before the programs for that date are requested.
            programsAdapter.date = it
            viewModel.retrievePrograms(it)
        }
    }

    /**
     * selection is the initially highlighted date in MaterialDatePicker's epoch-millisecond form.
     */
    override fun openDatePicker(selection: Long) {
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(selection)
            .build()
        datePicker.addOnPositiveButtonClickListener {
            // Only the positive button reports back, so dismissing the picker leaves the current
            // date unchanged.
            viewModel.onDateSelectionChanged(datePicker.selection!!)
        }
        datePicker.show(childFragmentManager, null)
    }

    override fun onProgramClicked(selectedProgram: HomepageProgram) {

    }
}
