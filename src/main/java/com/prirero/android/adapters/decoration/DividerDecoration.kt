/*
 * Draws a list divider, in the document's colour and height, below each block that is not a card,
 * except the last one. getItemOffsets reserves the space and onDraw paints into that same space,
 * and both use divides() so they stay in step.
 */
package com.prirero.android.adapters.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.DeviceUtils
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.block.BlockType
import com.prirero.android.models.navdoc.BlocksListNavDoc

/**
 * Draws the document's list divider (its colour and height) under each block that is not a card,
 * except the last one.
 */
class DividerDecoration(
    private val adapter: RecyclerView.Adapter<*>,
    divider: BlocksListNavDoc.ListDivider
) : RecyclerView.ItemDecoration() {
    /**
     * The height is at least 1 px, so a small dp height that rounds to 0 px on a low-density
     * screen still shows a line.
     */
    private val height = DeviceUtils.dpToPx(divider.height).toInt().coerceAtLeast(1)
    private val paint = Paint().apply {
        // When the colour string does not parse, the fallback passed here is black at alpha 0x1F
        // in ARGB.
        color = ThemeHelper.getInstance().parseColorOrDefault(divider.color, 0x1F000000)
    }

    private fun divides(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Views that are being removed report NO_POSITION and are skipped; position < itemCount -
        // 1 leaves the last block without a divider.
        return position != RecyclerView.NO_POSITION && position < adapter.itemCount - 1 &&
            adapter.getItemViewType(position) < BlockType.ELEVATION_MAGIC_NUMBER
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divides(parent, view)) {
            outRect.set(0, 0, 0, height)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (divides(parent, child)) {
                // Starts at the child's bottom, which is exactly where the offset from
                // getItemOffsets left room.
                val top = child.bottom.toFloat()
                canvas.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + height, paint)
            }
        }
    }
}
