/*
 * Shows chart tracks with an optional title header on top, using holders that share the
 * BaseViewHolder base type. The header exists only while title is non-empty. Item count, view type
 * and binding all apply that test, so a track's list position is its index plus one while the
 * header is shown. The click callback given at construction is passed to each track row on bind,
 * and updateData replaces every track and redraws the list.
 */
package com.lorriro.radiocorp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorriro.radiocorp.base.BaseViewHolder
import com.lorriro.radiocorp.base.HeaderViewHolder
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import com.lorriro.radiocorp.databinding.RvChartItemBinding
import com.lorriro.radiocorp.databinding.RvHeaderviewBinding
import com.lorriro.radiocorp.viewholders.ChartItemViewHolder

class ChartAdapterWithHeader(val clickListener: (HomepageChartTrack) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder<out ViewBinding, *>>() {

    private val VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_CONTENT = 1

    /**
     * Public so callers can read the tracks; updateData is the path that also notifies
     * RecyclerView.
     */
    val data = mutableListOf<HomepageChartTrack>()

    fun updateData(items: List<HomepageChartTrack>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * The header sits at position 0 while a title is set: a title set or cleared inserts or
     * removes that row, a changed title refreshes it.
     */
    var title: String = ""
        set(value) {
            val hadHeader = field.isNotEmpty()
            // Stored before notifying so getItemCount already counts the new header state; "Top"
            // to "" removes row 0, while "Top" to "New" only refreshes it.
            field = value
            when {
                hadHeader == value.isNotEmpty() -> notifyItemChanged(0)
                hadHeader -> notifyItemRemoved(0)
                else -> notifyItemInserted(0)
            }
        }

    // The header takes the first position only while a title is set
    override fun getItemCount() = data.size + if (title.isNotEmpty()) 1 else 0

    override fun getItemViewType(position: Int) =
        if (title.isNotEmpty() && position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_CONTENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out ViewBinding, *> {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER)
            HeaderViewHolder(RvHeaderviewBinding.inflate(inflater, parent, false))
        else
            ChartItemViewHolder(RvChartItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<out ViewBinding, *>, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(title)
            is ChartItemViewHolder -> holder.bind(
                data[position - if (title.isNotEmpty()) 1 else 0],
                clickListener
            )
        }
    }
}
