/*
 * Backs Clock with System wall time and SystemClock's boot-relative elapsed time.
 */
package o

import android.os.SystemClock

internal class SystemTimeSource : Clock {

    override fun wallClockMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }
}
