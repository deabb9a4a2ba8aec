/*
 * Shows a schedule list whose first row is a title header, second row a date selector, and every
 * later row one program from the list given to updateData. The row type comes only from the
 * position, so getItemViewType, onCreateViewHolder and onBindViewHolder agree through a fixed
 * offset of two rows. Setting title or date refreshes only its own row, while updateData redraws
 * every row. Clicks on a program or on the date go to the optional listeners passed in, and with a
 * null listener a click does nothing.
 */
package com.lorriro.radiocorp.adapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.base.HeaderViewHolder
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.util.format
import com.lorriro.radiocorp.databinding.RvDatepickerBinding
import com.lorriro.radiocorp.databinding.RvHeaderviewBinding
import com.lorriro.radiocorp.databinding.RvProgramBinding
import java.util.Calendar

class ProgramsAdapter(

    private val onProgramClickedListener: OnProgramClickedListener?,
    private val onOpenDatepickerClickedListener: OnOpenDatepickerClickedListener?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_TYPE_HEADER: Int = 0
    private val VIEW_TYPE_DATEPICKER: Int = 1
    private val VIEW_TYPE_CONTENT: Int = 2

    /**
     * Holds only the program rows; the header and date rows are not stored here.
     */
    private val data: MutableList<HomepageProgram> = mutableListOf()

    /**
     * The setter runs on every assignment, even of an equal title, and always refreshes row 0,
     * where the header is bound.
     */
    var title: String = "Programma's"
        set(value) = run {
            field = value
            notifyItemChanged(0)
        }

    /**
     * Only reassigning refreshes the date row at position 1; changing fields of the current
     * Calendar in place triggers no redraw.
     */
    var date: Calendar = Calendar.getInstance()
        set(value) = run {
            field = value
            notifyItemChanged(1)
        }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show; notifyDataSetChanged also redraws the header and date rows.
     */
    fun updateData(items: List<HomepageProgram>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Positions 0 and 1 are fixed and every other position is a program, so an empty list still
     * gives two rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            1 -> VIEW_TYPE_DATEPICKER
            else -> VIEW_TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val viewBinding = RvHeaderviewBinding.inflate(layoutInflater, parent, false)
                HeaderViewHolder(viewBinding)
            }
            VIEW_TYPE_DATEPICKER -> {
                val viewBinding = RvDatepickerBinding.inflate(layoutInflater, parent, false)
                DatePickerViewHolder(viewBinding)
            }
            VIEW_TYPE_CONTENT -> {
                val viewBinding = RvProgramBinding.inflate(layoutInflater, parent, false)
                ProgramViewHolder(viewBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type for programs adapter $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind(title)
            }
            is DatePickerViewHolder -> {
                holder.bind(date, onOpenDatepickerClickedListener)
              }
            is ProgramViewHolder -> {
                val adjustedIndex = position - 2 // Because the first view is a header and the second view is a datepicker
                // For example, position 5 reads data[3].
                val data = data[adjustedIndex]
                holder.bind(data, onProgramClickedListener)
            }
        }
    }

    /**
     * The two fixed rows plus one per program; this must match the offset of two used in
     * onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return 2 + data.count()
    }

    class ProgramViewHolder(private val binding: RvProgramBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(program: HomepageProgram, clickListener: OnProgramClickedListener?) {
            binding.root.setOnClickListener {
                clickListener?.onProgramClicked(program)
            }

            // Start and stop are cut to their first two colon-separated parts, so "20:00:00"
            // becomes "20:00"; each value needs at least one colon, or subList throws.
            binding.timeslot.text = binding.root.context.getString(R.string.program_timeslot).format(
                program.start.split(":").subList(0, 2).joinToString(":"),
                program.stop.split(":").subList(0, 2).joinToString(":")
            )
            binding.title.text = program.title
            // Several presenters are joined with " - ", and an empty presenter list leaves the
            // text empty.
            binding.presenter.text = program.presenters.joinToString(" - ") { it.fullName }
        }
    }

    class DatePickerViewHolder(private val viewBinding: RvDatepickerBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(currentDate: Calendar, onOpenDatepickerClickedListener: OnOpenDatepickerClickedListener?) {
            viewBinding.date.setOnClickListener {
                onOpenDatepickerClickedListener?.onOpenDatepickerRequested()
            }

            // Today's date shows the today string resource instead of the formatted date.
            viewBinding.date.text = when {
                DateUtils.isToday(currentDate.timeInMillis) -> viewBinding.root.context.getString(R.string.programs_overview_date_today)
                else -> currentDate.format()
            }
         }
    }

    interface OnProgramClickedListener {
        fun onProgramClicked(selectedProgram: HomepageProgram)
    }

  interface OnOpenDatepickerClickedListener {
      fun onOpenDatepickerRequested()
  }
}
