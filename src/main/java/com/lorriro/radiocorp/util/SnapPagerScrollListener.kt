package com.lorriro.radiocorp.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Reports the position of the snapped item when it changes: while scrolling (ON_SCROLL) or once
 * the scroll has settled (ON_SETTLED). With notifyOnInit the first position is reported as soon as
 * the list has laid out its items.
 */
class SnapPagerScrollListener(
    private val snapHelper: SnapHelper,
    private val type: Int,
    private val notifyOnInit: Boolean,
    private val listener: OnChangeListener
) : RecyclerView.OnScrollListener() {

    companion object {
        const val ON_SCROLL = 0
        const val ON_SETTLED = 1
    }

    interface OnChangeListener {
        fun onSnapped(position: Int)
    }

    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // While idle, onScrolled comes from a layout (new items or decorations), which can move
        // another item to the snap point without any scroll to settle.
        if (type == ON_SCROLL || snapPosition == RecyclerView.NO_POSITION || recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyListenerIfNeeded(getSnapPosition(recyclerView))
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (type == ON_SETTLED && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyListenerIfNeeded(getSnapPosition(recyclerView))
        }
    }

    private fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    private fun notifyListenerIfNeeded(newSnapPosition: Int) {
        if (newSnapPosition == RecyclerView.NO_POSITION || newSnapPosition == snapPosition) return
        if (snapPosition != RecyclerView.NO_POSITION || notifyOnInit) {
            listener.onSnapped(newSnapPosition)
        }
        snapPosition = newSnapPosition
    }
}
