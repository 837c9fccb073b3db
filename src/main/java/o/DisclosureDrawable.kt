/*
 * Draws the chevron as a three-point stroked path scaled to the drawable's bounds, so it fits
 * whatever size it is given.
 */
package o

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The disclosure chevron ">" of a row that leads on, stroked in the given color.
 */
class DisclosureDrawable(color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The stroke width follows the bounds, so an 80 px wide drawable gets a 10 px stroke.
        paint.strokeWidth = b.width() / 8f
        val path = Path()
        // For 100×100 bounds at the origin, the path runs from (35,20) to (65,50) and back to
        // (35,80).
        path.moveTo(b.left + b.width() * 0.35f, b.top + b.height() * 0.2f)
        path.lineTo(b.left + b.width() * 0.65f, b.exactCenterY())
        path.lineTo(b.left + b.width() * 0.35f, b.top + b.height() * 0.8f)
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Only the stroke is painted and the rest stays transparent, so the drawable reports itself as
     * translucent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
