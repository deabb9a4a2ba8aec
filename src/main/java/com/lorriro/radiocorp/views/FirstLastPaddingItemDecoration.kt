/*
 * Item decoration that adds spacing only before the first item and/or after the last item of a
 * RecyclerView list, along the given orientation. Target chooses which end gets it, and
 * getItemOffsets asks isValidTarget to check both position and target before changing the Rect.
 */
package com.lorriro.radiocorp.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FirstLastPaddingItemDecoration(private val spacing: Int, private val orientation: FirstLastPaddingItemDecoration.Orientation, private val target: FirstLastPaddingItemDecoration.Target = FirstLastPaddingItemDecoration.Target.Both): RecyclerView.ItemDecoration(){

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0, so the last-item index becomes -1.
        val adapterSize = parent.adapter?.itemCount ?: 0

        val validTarget = this.isValidTarget(position, adapterSize)

        // This is an else-if, so a one-item list gets at most one offset, the leading one, even
        // though that item is both first and last; with Target.Last it gets the trailing one.
        if(position == 0 && validTarget && target != Target.Last){
            when(orientation){
                // Added with += so the spacing stacks on any offset already in the Rect.
                Orientation.Vertical -> outRect.top += spacing
                Orientation.Horizontal -> outRect.left += spacing
            }
        }else if(position == adapterSize -1 && validTarget){
            when(orientation){
                Orientation.Vertical -> outRect.bottom += spacing
                Orientation.Horizontal -> outRect.right += spacing
            }
        }
    }

    private fun isValidTarget(position: Int, adapterSize: Int): Boolean {
        // Example: with five items and Target.First, position 0 passes and position 4 fails, so
        // only the leading offset is added.
        return (position == 0 && (target == Target.Both || target == Target.First)) || (position == adapterSize - 1 && (target == Target.Both || target == Target.Last))
    }

    enum class Orientation {
        Horizontal,
        Vertical
    }

    enum class Target {
        Both,
        First,
        Last
    }
}
