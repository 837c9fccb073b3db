/*
 * Outer and inner spacing for a list of blocks laid out by a StaggeredGridLayoutManager, or by any
 * other manager, which is then treated as one column. Edge items get the horizontal and vertical
 * padding; inner sides get half the spacing each, so two neighbours together add up to one full
 * gap.
 */
package com.prirero.android.adapters.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The blocks list's space: [horizontal] and [vertical] around the list, [spacing] between its
 * blocks, across columns and between rows.
 */
class PaddingDecoration(private val horizontal: Int, private val vertical: Int, private val spacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // A manager that is not staggered counts as a single column.
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        val column = params?.spanIndex ?: 0
        // Items without staggered params count as full-span, so they get the horizontal padding on
        // both sides.
        val fullSpan = params?.isFullSpan ?: true
        // Example with 2 columns and spacing 16: the left column gets horizontal on its left and 8
        // on its right, the right column gets 8 on its left, so the gap between them is 16.
        outRect.left = if (fullSpan || column == 0) horizontal else spacing / 2
        outRect.right = if (fullSpan || column == spanCount - 1) horizontal else spacing / 2
        // Only the first spanCount positions get the top padding; every item except the last has
        // spacing below it, and the last has vertical.
        outRect.top = if (position < spanCount) vertical else 0
        outRect.bottom = if (position == state.itemCount - 1) vertical else spacing
    }
}
