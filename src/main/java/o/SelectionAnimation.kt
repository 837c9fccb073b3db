/*
 * Paints a timed crossfade from one painter to another, started on the first draw and run for a
 * set number of milliseconds. Each unfinished frame computes the progress, draws both painters at
 * alphas derived from it, and bumps a counter state so that another frame follows. The alpha and
 * paint come from state set through the apply overrides. Each painter is scaled by the
 * interpolator and centred in the draw area, and the reported intrinsic size merges the sizes of
 * both painters.
 */
package o

import android.os.SystemClock
import kotlin.math.max

class SelectionAnimation(
    from: SelectionToolbarHost?,
    private val to: SelectionToolbarHost?,
    private val interpolator: DrawerStateHolder,
    private val durationMillis: Int,
    private val reverse: Boolean,
    private val preferFirst: Boolean
) : SelectionToolbarHost() {
    private val completedCycles = ComposeUtils.mutableState(0, null)
    private var from: SelectionToolbarHost? = from

    /**
     * -1 means not started yet. The first onDraw replaces it with that frame's uptime.
     */
    private var startTimeMillis: Long = -1L

    /**
     * Once true it stays true, and every later draw paints only the target at the full alpha.
     */
    private var finished: Boolean = false

    /**
     * Holds the overall alpha set through applyAlpha, 1 until changed. Both painters' alphas are
     * scaled by it.
     */
    private val progressValue = ComposeUtils.mutableState(1f, null)

    private val paintState = ComposeUtils.mutableState(null, null)

    override fun onDraw(scope: DrawScope) {
        if (finished) {
            drawSegment(
                scope,
                to,
                ((progressValue as SizeMode).currentValue() as Number).toFloat()
            )
        } else {
            val now = SystemClock.uptimeMillis()
            if (startTimeMillis == -1L) {
                startTimeMillis = now
            }
            // For example, with a duration of 300 ms and 150 ms elapsed, position is 0.5. With
            // alpha 1, the target draws at 0.5, and the source draws at 0.5 when reversed or at 1
            // otherwise.
            val position =
                (now - startTimeMillis).toFloat() / durationMillis
            val currentProgress =
                position.coerceIn(0f, 1f) * ((progressValue as SizeMode).currentValue() as Number).toFloat()

            // Without reverse, the source stays at the full alpha under the incoming target. With
            // reverse, it fades out as the target fades in.
            val (fromNewProgress, toNewProgress) = when {
                reverse -> ((progressValue as SizeMode).currentValue() as Number).toFloat() - currentProgress to currentProgress
                else -> ((progressValue as SizeMode).currentValue() as Number).toFloat() to currentProgress
            }

            finished = position >= 1f

            drawSegment(scope, from, fromNewProgress)
            drawSegment(scope, to, toNewProgress)

            if (finished) {
                // The source is released once the crossfade ends, so that intrinsicSize stops
                // counting it.
                from = null
            } else {
                // Writing the state again requests another frame until the animation completes
                completedCycles.update(((completedCycles as SizeMode).currentValue() as Number).toInt() + 1)
            }
        }
    }

    private fun drawSegment(scope: DrawScope, interpolatable: SelectionToolbarHost?, index: Float) {
        // A null painter or a zero or negative alpha draws nothing.
        if (interpolatable == null || index <= 0f) {
            return
        }
        val targetSize = scope.size()
        val fromSize = interpolatable.intrinsicSize()
        // The painter is scaled to fit only when both its own size and the target size are
        // specified and non-empty. Otherwise it is drawn at the target size.
        val shiftedSize =
            if (fromSize == SizeUtils.unspecified() || SizeUtils.isEmpty(fromSize)) {
                targetSize
            } else if (targetSize == SizeUtils.unspecified() || SizeUtils.isEmpty(targetSize)) {
                targetSize
            } else {
                ComposeUtils.scaleSize(
                    fromSize,
                    interpolator.computeScale(fromSize, targetSize)
                )
            }

        if (targetSize != SizeUtils.unspecified() && !SizeUtils.isEmpty(
                targetSize
            )
        ) {
            // Example: a 100×100 target with a scaled source of 60×40 gives insets of 20
            // horizontally and 30 vertically.
            val targetWidth = SizeUtils.width(targetSize)
            val targetHeight = SizeUtils.height(targetSize)
            val sourceWidth = SizeUtils.width(shiftedSize)
            val sourceHeight = SizeUtils.height(shiftedSize)
            // Centers the scaled content inside the target area
            val padding = (targetWidth - sourceWidth) / 2f
            val paddingVertical = (targetHeight - sourceHeight) / 2f
            scope.drawContext().transform()
                .inset(padding, paddingVertical, padding, paddingVertical)
            interpolatable.draw(
                scope,
                shiftedSize,
                index,
                (paintState as SizeMode).currentValue() as Paint?
            )
            // The inset is undone because both painters draw into the same transform, one after
            // the other.
            scope.drawContext().transform()
                .inset(-padding, -paddingVertical, -padding, -paddingVertical)
        } else {
            interpolatable.draw(
                scope,
                shiftedSize,
                index,
                (paintState as SizeMode).currentValue() as Paint?
            )
        }
    }

    /**
     * The value takes effect on the next draw through progressValue. Returning true reports that
     * the alpha was handled here.
     */
    override fun applyAlpha(f: Float): Boolean {
        progressValue.update(f)
        return true
    }

    override fun applyPaint(o: Paint?): Boolean {
        paintState.update(o)
        return true
    }

    /**
     * A missing painter counts as zero size. Example: source 40×20 and target 30×50 give 40×50.
     */
    override fun intrinsicSize(): Long {
        val fromSize = from?.intrinsicSize() ?: SizeUtils.zero()
        val toSize = to?.intrinsicSize() ?: SizeUtils.zero()
        // Only when either size is unspecified does preferFirst matter: it returns the source's
        // size, or else the target's, whichever is specified first.
        return if (fromSize != SizeUtils.unspecified() && toSize != SizeUtils.unspecified()) {
            val width = max(
                SizeUtils.width(fromSize),
                SizeUtils.width(toSize)
            )
            val height =
                max(SizeUtils.height(fromSize), SizeUtils.height(toSize))
            // Width in the high 32 bits, height in the low 32 bits
            SizeUtils.fromPacked((width.toBits().toLong() shl 32) or (height.toBits().toLong() and 0xffffffffL))
        } else if (preferFirst && fromSize != SizeUtils.unspecified()) {
            fromSize
        } else if (preferFirst && toSize != SizeUtils.unspecified()) {
            toSize
        } else {
            SizeUtils.unspecified()
        }
    }
}
