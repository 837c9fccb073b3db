/*
 * Draws its frame as one GradientDrawable held in a field, with a white fill, a light-grey outline
 * and 8dp corners. Colour changes edit that same drawable, so the corners and outline stay.
 */
package common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/** A box with rounded corners and a thin outline, as feed attachments are drawn. */
class RoundedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val shape = GradientDrawable().apply {
        cornerRadius = 8 * resources.displayMetrics.density
        setColor(Color.WHITE)
        setStroke(STROKE_WIDTH, Color.LTGRAY)
    }

    init {
        background = shape
    }

    fun setStrokeColor(color: ColorStateList) {
        shape.setStroke(STROKE_WIDTH, color)
    }

    /**
     * A plain colour background would replace the rounded shape.
     */
    override fun setBackgroundColor(color: Int) {
        shape.setColor(color)
        background = shape
    }

    private companion object {
        /**
         * The width is in raw pixels, not scaled by density.
         */
        const val STROKE_WIDTH = 2
    }
}
