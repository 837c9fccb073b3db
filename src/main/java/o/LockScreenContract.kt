/*
 * Declares a contract for converting between frame rates and frame intervals in nanoseconds, with
 * nested interfaces for reporting key and value pairs and for app, screen, intent and field-update
 * callbacks.
 */
package o

import com.prirero.android.lock.data.LockFieldType

interface LockScreenContract {
    /**
     * Returns an interval in nanoseconds from two frame rates; how the starting rate affects the
     * result is left to implementations.
     */
    fun frameIntervalNanos(fps: Float, startFps: Float): Long
    fun fpsFromNanos(ns: Long): Float
    fun refreshRateFromNanos(ns: Long): Float

    interface Reporter {
        fun report(key: String, value: String, temperature: String)
    }

    interface Callbacks {
        fun onAppStart()
        fun onAppStop()
        fun onScreenChanged(screenName: String)
        fun onItemReceived()
        fun onNewIntent()
        fun onFieldUpdated(fieldType: LockFieldType, field: String)
    }
}
