/*
 * Lays out a RecyclerView list and, after each layout pass and each horizontal scroll, shrinks and
 * dims every child by its distance from the horizontal centre. A child at the centre keeps full
 * size and a transparent overlay. A child 90% of the half-width away or farther is scaled to 85%
 * under a fully opaque overlay of the given colour. When the orientation is not horizontal,
 * scrollHorizontallyBy moves nothing and reports 0.
 */
package com.lorriro.radiocorp.layoutmanagers

import android.content.Context
import android.graphics.drawable.ColorDrawable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FocusCenterLayoutManager : LinearLayoutManager {

    private val mShrinkAmount = 0.15f
    private val mShrinkDistance = 0.9f
    private var overlayColor: Int

    constructor(context: Context, overlayColor: Int) : super(context) {
        this.overlayColor = overlayColor
    }

    constructor(context: Context, overlayColor: Int, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout) {
        this.overlayColor = overlayColor
    }

    /**
     * Scaling after layout as well gives children their size and shade before any scroll happens.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        var scrolled = 0
        if (orientation == HORIZONTAL) {
            scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            scaleChildren()
        }
        return scrolled
    }

    private fun scaleChildren() {

        val mid = width / 2.0f
        val d0 = mShrinkDistance * mid
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child != null) {
                val childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
                // The distance is capped at d0, so the scale falls linearly from 1 at the centre
                // to 0.85 at d0 and beyond. For example, width 1000 gives mid 500 and d0 450, and
                // a child centred at 725 has d 225, scale 0.925 and overlay alpha 127.
                val d = Math.min(d0, Math.abs(mid - childMid))
                val scale = 1f - mShrinkAmount * d / d0
                child.scaleX = scale
                child.scaleY = scale
                val alpha = d / d0
                // Setting a foreground requests a layout, so each child gets its overlay once and
                // later passes only change its alpha; a new one on every pass relayouts endlessly.
                val drawable = child.foreground as? ColorDrawable ?: ColorDrawable(overlayColor).also { child.foreground = it }
                drawable.alpha = (255 * alpha).toInt()
            }
        }
    }
}
