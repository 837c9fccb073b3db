package o

import android.os.SystemClock

/**
 * Start times of timed events by id, on the elapsed-realtime clock.
 */
object EventTimer {
    private val starts = HashMap<String, Long>()

    @Synchronized
    fun start(id: String) {
        starts[id] = SystemClock.elapsedRealtime()
    }

    /**
     * Milliseconds since start(id), which ends the span; 0 when the id was never started.
     */
    @Synchronized
    fun elapsed(id: String): Long {
        val start = starts.remove(id) ?: return 0L
        return SystemClock.elapsedRealtime() - start
    }
}
