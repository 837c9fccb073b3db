/*
 * Draws a handle whose height on the view mirrors a RecyclerView's scroll position, and turns
 * touches on the view into jumps to the matching adapter position. setRecyclerView attaches the
 * scroll listener, which writes the shared fraction that onDraw reads. A touch writes the same
 * fraction from the finger's y and scrolls the list. Until a list is set, touches are ignored.
 */
package core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The list's fast scroller: a handle on the list's edge that follows the scroll position and,
 * dragged, moves the list to the same share of its rows.
 */
class FastScrollerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var recyclerView: RecyclerView? = null
    private var fraction = 0f

    /**
     * Fraction is offset over (range minus extent), e.g. range 2000, extent 500, offset 750 gives
     * 0.5; a list that fits on screen has range 0 and keeps the handle at the top.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
            fraction = if (range > 0) recyclerView.computeVerticalScrollOffset().toFloat() / range else 0f
            invalidate()
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        // Detaches from any earlier list so that only one list moves the handle.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun setHandleColor(color: Int) {
        handlePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val handleHeight = height / 8f
        // The handle is one eighth of the height, and top runs from 0 to height minus that, so at
        // fraction 1 the handle ends flush with the bottom.
        val top = fraction * (height - handleHeight)
        canvas.drawRect(0f, top, width.toFloat(), top + handleHeight, handlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val list = recyclerView ?: return false
        val count = list.adapter?.itemCount ?: 0
        // An empty list or a finger lift scrolls nothing; the lift is still reported as handled,
        // other events on an empty list are not.
        if (count == 0 || event.action == MotionEvent.ACTION_UP) return event.action == MotionEvent.ACTION_UP
        fraction = (event.y / height).coerceIn(0f, 1f)
        // E.g. 101 rows touched at 40% of the height scrolls to position 40.
        list.scrollToPosition(((count - 1) * fraction).toInt())
        invalidate()
        return true
    }
}
