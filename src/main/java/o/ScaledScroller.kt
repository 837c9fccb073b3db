/*
 * Scroller that scales the duration passed to startScroll by a settable factor.
 */
package o

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class ScaledScroller(context: Context?, interpolator: Interpolator?) : Scroller(context, interpolator) {
    /**
     * Multiplier, default 1.0; 0.5 turns a 400 ms scroll into 200 ms, with fractions truncated.
     */
    var scaleFactor: Double = 1.0

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Use a dilated duration to scroll faster/slower
        super.startScroll(startX, startY, dx, dy, (duration * scaleFactor).toInt())
    }
}
