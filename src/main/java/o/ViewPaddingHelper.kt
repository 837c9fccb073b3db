package o

import android.view.View

/**
 * Hands a theme padding's multiplier, the screen density in whole steps, to the caller that pads
 * the view.
 */
object ViewPaddingHelper {
    interface PaddingCallback {
        fun onPadding(multiplier: Int)
    }

    @JvmStatic
    fun applyPadding(view: View, callback: PaddingCallback) {
        callback.onPadding(maxOf(1, view.resources.displayMetrics.density.toInt()))
    }
}
