/*
 * Draws one rounded rectangle for each rect in a decoration's layout, filled with a
 * multiply-blended paint and, when stroking is on, outlined with an overlay-blended paint. The
 * public size fields must be set before transform runs, because transform uses them to map each
 * layout rect through the matrix into the rects list, choose one shared corner radius and grow the
 * drawable's bounds to cover every rect. draw then paints the cached rects, and on its first call
 * for a stroked drawable it also starts a short animator that plays once forward and once in
 * reverse.
 */
package o

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.animation.DecelerateInterpolator
import com.pspdfkit.annotations.AnnotationType
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/// Drawable that highlights the rects of a decoration with blended rounded rectangles.
internal class RectStackDrawable(
    private val decoration: DecorationData, withStroke: Boolean
) : BaseDecorationDrawable() {

    val drawStroke: Boolean

    /**
     * One output rect per layout rect, created up front in init and overwritten on each transform
     * so the indexes stay aligned.
     */
    private val rects = ArrayList<RectF>(decoration.layout.rects.size)
    private var cornerRadius: Float = 0f

    var animationOffset: Int = 0
    var maxHeight: Int = 0
    var minHeight: Int = 0
    var noteRadius: Int = 0
    var heightFactor: Float = 0f
    var horizontalInset: Int = 0
    var verticalInset: Int = 0
    var strokeInset: Float = 0f
    /**
     * True only for stroked drawables, and cleared on the first draw so the animator starts once.
     */
    private var animate: Boolean

    init {
        for (i in 0 until decoration.layout.rects.size)
            rects.add(RectF())

        drawStroke = withStroke
        animate = withStroke
    }

    override fun transform(matrix: Matrix) {
        super.transform(matrix)
        // The radius starts at minHeight and only grows across the loop, so every rect shares the
        // largest radius found.
        cornerRadius = minHeight.toFloat()
        val rect = RectF()
        for (i in 0 until decoration.layout.rects.size) {
            val transformedRect = rects[i]
            rect.set(decoration.layout.rects[i])

            // Widen the rect horizontally and narrow it vertically by the inset.
            if (decoration.annotation != null) {
                // A decoration with an annotation uses horizontalInset for both axes; otherwise
                // verticalInset is used.
                rect.inset(-horizontalInset.toFloat(), horizontalInset.toFloat())
            } else {
                rect.inset(-verticalInset.toFloat(), verticalInset.toFloat())
            }
            transformedRect.set(rect)
            matrix.mapRect(transformedRect)
            // A NOTE annotation is replaced by a square around its mapped center with side
            // noteRadius plus twice horizontalInset; noteRadius / 2 uses integer division.
            if (decoration.annotation != null && decoration.annotation!!.type === AnnotationType.NOTE) {
                transformedRect.set(
                    transformedRect.centerX() - noteRadius / 2 - horizontalInset,
                    transformedRect.centerY() - noteRadius / 2 - horizontalInset,
                    transformedRect.centerX() + noteRadius / 2 + horizontalInset,
                    transformedRect.centerY() + noteRadius / 2 + horizontalInset
                )
            }

            // Compute the corner radius so it just adjusts to the rect size.
            cornerRadius = max(
                cornerRadius,
                max(minHeight.toFloat(), min(transformedRect.height() * heightFactor, maxHeight.toFloat()))
            )

            // Compute the bounds origin and size from it.
            val left = transformedRect.left.toInt()
            // Left and top are truncated and right and bottom rounded up, so bounds cover
            // fractional edges: 10.6 to 20.2 gives 10 to 21.
            val top = transformedRect.top.toInt()
            val right = ceil(transformedRect.right.toDouble()).toInt()
            val bottom = ceil(transformedRect.bottom.toDouble()).toInt()
            // The first rect sets the bounds and later ones are added by union, so stale bounds
            // from an earlier transform never remain.
            if (i == 0) {
                bounds.set(left, top, right, bottom)
            } else {
                bounds.union(left, top, right, bottom)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        if (animate) {
            animate = false //disable animation
            // The animator goes from 0 to animationOffset in 150 ms, then repeats once in reverse,
            // so it ends back at 0 after about 300 ms.
            val animator = ValueAnimator.ofFloat(0f, animationOffset.toFloat())
            animator.addUpdateListener(AnimatedValueSyncListener(this))
            animator.duration = 150
            animator.interpolator = DecelerateInterpolator()
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = 1
            animator.start()
            invalidateSelf()
        }
        for (rect in rects) {
            // tempRect is shared through the companion by every instance, so drawing must stay on
            // one thread.
            val transformedRect = tempRect
            transformedRect.set(rect)
            if (strokeInset != 0f) {
                // A negative inset grows the rect by strokeInset on every side before both fill
                // and stroke use it.
                transformedRect.inset(-strokeInset, -strokeInset)
            }

            canvas.drawRoundRect(transformedRect, cornerRadius, cornerRadius, fillPaint)

            if (drawStroke) {
                // The stroke is drawn after the fill, so it sits on top of it.
                canvas.drawRoundRect(transformedRect, cornerRadius, cornerRadius, strokePaint)
            }
        }
    }

    /**
     * Alpha and color filter requests are ignored; the shared paints keep their own settings.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {

        private val mode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        private val fillMode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        // Recycle rects and paints.
        private val tempRect: RectF = RectF()
        /**
         * Both paints are shared by all instances, so a color set on one drawable's paint affects
         * every drawable.
         */
        internal val fillPaint: Paint = Paint()
        internal val strokePaint: Paint = Paint()

        init {
            fillPaint.style = Paint.Style.FILL
            fillPaint.xfermode = fillMode
            strokePaint.style = Paint.Style.STROKE
            strokePaint.xfermode = mode
        }
    }
}
