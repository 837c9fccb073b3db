package com.prirero.android.adapters.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.DeviceUtils
import com.prirero.android.models.block.BlockType

/**
 * Keeps a margin around the blocks a list shows as cards (its elevated blocks), so their
 * shadows are not cut off by their neighbours.
 */
class CardMarginDecoration(private val adapter: RecyclerView.Adapter<*>) : RecyclerView.ItemDecoration() {
    private val margin = DeviceUtils.dpToPx(4F).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) >= BlockType.ELEVATION_MAGIC_NUMBER) {
            outRect.set(margin, margin, margin, margin)
        }
    }
}
