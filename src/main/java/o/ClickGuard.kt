package o

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * Guards a view against repeated clicks: a click within [INTERVAL_MILLIS] of the last one let
 * through is blocked.
 */
class ClickGuard private constructor() {
    private var lastClick = 0L

    /** True when this click comes too soon after the last one; otherwise records it. */
    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < INTERVAL_MILLIS) return true
        lastClick = now
        return false
    }

    companion object {
        const val INTERVAL_MILLIS = 500L

        private val guards = WeakHashMap<View, ClickGuard>()

        @JvmStatic
        fun of(view: View): ClickGuard = guards.getOrPut(view) { ClickGuard() }
    }
}
