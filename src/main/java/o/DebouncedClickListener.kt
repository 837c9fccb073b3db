/*
 * Wraps a click action so that clicks arriving within interval milliseconds of the last completed
 * run are ignored.
 */
package o

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val interval: Long,
    private val action: () -> Unit
) : View.OnClickListener {
    /**
     * Starting at 0 lets the first click through once elapsedRealtime exceeds interval. With
     * interval 500 and a run at 1000, a click at 1200 is ignored and one at 1600 runs.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < interval) {
            return
        }

        action()
        // The time is read after action() returns, so the window counts from the end of the
        // action, and an action that throws leaves lastClickTime unchanged.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
