/*
 * Even gaps between a GridLayoutManager's items, computed from each item's column so that every
 * column ends up the same width. The same formulas serve any other manager, which counts as one
 * column.
 */
package com.prirero.android.adapters.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between a grid's items: [horizontal] between columns, [vertical] between rows, and
 * around the grid's edges too when [includeEdge].
 */
class SpacingDecoration(private val horizontal: Int, private val vertical: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 1
        // The column comes from the span size lookup, so it is correct even when items span
        // several columns.
        val column = layoutManager?.spanSizeLookup?.getSpanIndex(position, spanCount) ?: 0
        if (includeEdge) {
            // Example with 3 columns and horizontal 12: left/right come out as 12/4, 8/8 and 4/12,
            // so each inner gap is 4+8=12 and each edge is 12.
            outRect.left = horizontal - column * horizontal / spanCount
            outRect.right = (column + 1) * horizontal / spanCount
            // Only the first row gets top space, while every item gets bottom space, so rows are
            // one vertical gap apart and the grid also has a bottom edge.
            if (position < spanCount) outRect.top = vertical
            outRect.bottom = vertical
        } else {
            // Example with 3 columns and horizontal 12: left/right come out as 0/8, 4/4 and 8/0,
            // so the outer edges are 0 and each inner gap is 8+4=12.
            outRect.left = column * horizontal / spanCount
            outRect.right = horizontal - (column + 1) * horizontal / spanCount
            // Every row but the first gets top space, which puts the gap between rows and none
            // above the grid.
            if (position >= spanCount) outRect.top = vertical
        }
    }
}
