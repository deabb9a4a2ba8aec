/*
 * Item decoration that adds the same spacing on one chosen side of each RecyclerView item,
 * optionally skipping the last item so no gap trails the list.
 */
package com.lorriro.radiocorp.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int, private val location: Location, private val excludeLast: Boolean = true) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val isLast = position == (parent.adapter?.itemCount ?: 0) - 1
        // Example: three items with excludeLast true give positions 0 and 1 the spacing and
        // position 2 none.
        if(!isLast || (isLast && !excludeLast)){
            when(location){
                Location.TOP -> outRect.top += spacing
                Location.BOTTOM -> outRect.bottom += spacing
                Location.LEFT -> outRect.left += spacing
                Location.RIGHT -> outRect.right += spacing
            }
        }
    }

    enum class Location {
        BOTTOM,
        TOP,
        LEFT,
        RIGHT
    }
}
