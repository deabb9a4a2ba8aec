/*
 * Hides a CoordinatorLayout child by sliding it up past its own top edge when a nested vertical
 * scroll consumes downward movement, and slides it back when a scroll consumes upward movement.
 * onLayoutChild records how far to slide, and onNestedScroll picks the direction. slideUp and
 * slideDown check and flip the shared shown flag, so each change of direction starts exactly one
 * animation. animateChildTo cancels any running animation before it starts the next one.
 */
package com.lorriro.radiocorp.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * The top mirror of Material's HideBottomViewOnScrollBehavior: the view slides up out of sight
 * while the content scrolls down, and back in when it scrolls up.
 */
class HideTopViewOnScrollBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

    private var height = 0
    private var shown = true
    private var currentAnimator: ViewPropertyAnimator? = null

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // The top margin is added so the whole view leaves sight: 48 px tall with a 16 px top
        // margin gives a slide of -64. The cast throws if the child's params carry no margins.
        height = child.measuredHeight + (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    /**
     * Returning false for horizontal scrolls means onNestedScroll is never called for them.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = axes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Only the consumed distance counts, so a scroll that consumed nothing (0) changes
        // nothing.
        if (dyConsumed > 0) {
            slideUp(child)
        } else if (dyConsumed < 0) {
            slideDown(child)
        }
    }

    private fun slideUp(child: V) {
        if (!shown) return
        shown = false
        animateChildTo(child, -height)
    }

    private fun slideDown(child: V) {
        if (shown) return
        shown = true
        animateChildTo(child, 0)
    }

    private fun animateChildTo(child: V, targetY: Int) {
        // Cancelling lets a reverse scroll in the middle of a slide start from the current
        // translation.
        currentAnimator?.cancel()
        currentAnimator = child.animate()
            .translationY(targetY.toFloat())
            .setDuration(ANIMATION_DURATION)
            .withEndAction { currentAnimator = null }
    }

    companion object {
        private const val ANIMATION_DURATION = 175L
    }
}
