/*
 * Chooses where a horizontally scrolling RecyclerView comes to rest by comparing each child's
 * center with the center of the list. SnapHelper calls findSnapView to pick the child to settle on
 * when scrolling stops, findTargetSnapPosition to pick an adapter position after a fling, and
 * calculateDistanceToFinalSnap to get how far to scroll to reach that child. All three measure
 * through the one cached helper from getOrientationHelper, and they consider only holders that
 * isSnappable accepts. Both find methods dereference the list stored by attachToRecyclerView, so
 * attaching must come first.
 */
package o

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

/**
 * [SnapHelper] that snaps the item closest to the horizontal center of the list.
 */
class CenterSnapHelper : SnapHelper() {
    /**
     * Set only by attachToRecyclerView; the find methods use it to look up each child's view
     * holder for isSnappable.
     */
    private var recyclerView: RecyclerView? = null
    // Orientation helpers are lazily created per layout manager.
    private var orientationHelper: ScrollHelper? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The horizontal distance is from the list center to the target's center, so a target centered
     * 120 px past the list center is scrolled by 120.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: LayoutManager, targetView: View): IntArray {
        // Index 0 is the horizontal distance and index 1 the vertical one; a positive x scrolls
        // toward items after the center.
        val out = IntArray(2)

        val helper = getOrientationHelper(layoutManager)
        out[0] = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2 -
            (helper.startAfterPadding + helper.totalSpace / 2)
        // Always report a ZERO vertical scroll distance
        out[1] = 0
        return out
    }

    override fun findSnapView(layoutManager: LayoutManager?): View? {
        if (layoutManager == null) {
            return null
        }
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        val helper = getOrientationHelper(layoutManager)
        var minDistance = Int.MAX_VALUE
        val start = helper.startAfterPadding
        val halfSpace = helper.totalSpace / 2

        var closestView: View? = null
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            // Children whose holder is not snappable are skipped, so the result is null when no
            // visible child is snappable.
            if (!isSnappable(recyclerView!!.findContainingViewHolder(child))) {
                continue
            }
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val absDistance = abs(childCenter - (start + halfSpace))
            // We are only looking for the smallest distance so don't worry about ties
            if (absDistance < minDistance) {
                minDistance = absDistance
                closestView = child
            }
        }
        return closestView
    }

    override fun findTargetSnapPosition(layoutManager: LayoutManager?, velocityX: Int, velocityY: Int): Int {
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION
        }

        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }

        val helper = getOrientationHelper(layoutManager)

        // Signed center offsets: closestView keeps the largest offset at or below zero (at or
        // before the center), closestViewAfter keeps the smallest at or above zero. A child
        // exactly on the center fills both. With offsets -30 and 90, closestView is the -30 child
        // and closestViewAfter is the 90 child.
        var closestViewBeforeDistance = Int.MIN_VALUE
        var closestView: View? = null
        var closestViewAfter: View? = null
        var closestViewAfterDistance: Int = Int.MAX_VALUE
        val count = layoutManager.childCount
        run {
            var i = 0
            while (i < count) {
                val child = layoutManager.getChildAt(i)
                if (child != null && isSnappable(recyclerView!!.findContainingViewHolder(child))) {
                    val distance = (
                        helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 -
                            (helper.startAfterPadding + helper.totalSpace / 2)
                        )
                    if (distance in (closestViewBeforeDistance + 1)..0) {
                        closestViewBeforeDistance = distance
                        closestView = child
                    }
                    if (distance in 0 until closestViewAfterDistance) {
                        closestViewAfterDistance = distance
                        closestViewAfter = child
                    }
                }
                i++
            }
        }
        // Positive velocity on the scrolling axis means forward; zero counts as backward.
        val forwardDirection: Boolean
        forwardDirection = if (layoutManager.canScrollHorizontally()) {
            velocityX > 0
        } else {
            velocityY > 0
        }
        if (forwardDirection && closestViewAfter != null) {
            return layoutManager.getPosition(closestViewAfter)
        }
        if (!forwardDirection && closestView != null) {
            return layoutManager.getPosition(closestView)
        }
        // The wanted side has no child, so this steps one position from the child on the other
        // side.
        var visibleView = if (forwardDirection) closestView else closestViewAfter
        if (visibleView == null) {
            return RecyclerView.NO_POSITION
        }
        val visiblePosition = layoutManager.getPosition(visibleView)
        val num = layoutManager.itemCount
        var reverseLayout = false
        // Reverse layout is inferred from the scroll vector toward the last item: a negative x or
        // y means later items lie toward smaller coordinates.
        if (layoutManager is ScrollVectorProvider) {
            val vectorForEnd = layoutManager.computeScrollVectorForPosition(num - 1)
            reverseLayout = vectorForEnd != null && (vectorForEnd.x < 0 || vectorForEnd.y < 0)
        }
        // Forward without reverse gives +1 and backward gives -1; reverse layout flips the sign. A
        // step past either end returns NO_POSITION.
        val snapToPos = visiblePosition + (if (reverseLayout == forwardDirection) -1 else 1)
        return if (snapToPos in 0 until itemCount) {
            snapToPos
        } else {
            RecyclerView.NO_POSITION
        }
    }

    /**
     * A null holder is not snappable; an ExpandableViewHolder counts only when its snapConfig
     * exists and is not disabled.
     */
    private fun isSnappable(holder: ViewHolder?): Boolean {
        return holder is SnappableViewHolder || (
            holder is ExpandableViewHolder && (holder.snapConfig?.let { !it.isDisabled } == true)
            )
    }

    private fun getOrientationHelper(layoutManager: LayoutManager): ScrollHelper {
        // Only one helper is cached, so a different layout manager replaces it and a later switch
        // back builds a new one.
        if (orientationHelper == null || orientationHelper!!.layoutManager != layoutManager) {
            orientationHelper = ScrollHelper.createHorizontalHelper(layoutManager)
        }
        return orientationHelper!!
    }
}
