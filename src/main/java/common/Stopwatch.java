/*
 * Process-wide named timers on the elapsed-realtime clock: start records a start time per name,
 * and stop removes that time and returns the elapsed milliseconds.
 */
package common;

import android.os.SystemClock;

import java.util.HashMap;

public final class Stopwatch {
    private static HashMap<String, Long> startTimes = new HashMap();

    public static void start(String name) {
        // Null or empty names are ignored, and restarting a running name keeps its original start
        // time.
        if (name != null && !name.isEmpty() && !startTimes.containsKey(name)) {
            startTimes.put(name, Long.valueOf(SystemClock.elapsedRealtime()));
        }
    }

    public static long stop(String name) {
        long elapsed = 0;
        if (!startTimes.containsKey(name)) {
            // -1 means the name was never started or has already been stopped.
            return -1;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long startTime = ((Long) startTimes.remove(name)).longValue();
        // A difference of zero or less yields 0.
        if (elapsedRealtime > startTime) {
            elapsed = elapsedRealtime - startTime;
        }
        return elapsed;
    }

    public static long currentTimeSeconds() {
        // This uses wall-clock seconds, unlike the monotonic clock used by the timers.
        return System.currentTimeMillis() / 1000;
    }
}
