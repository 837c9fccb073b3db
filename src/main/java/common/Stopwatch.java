package common;

import android.os.SystemClock;

import java.util.HashMap;

public final class Stopwatch {
    private static HashMap<String, Long> startTimes = new HashMap();

    public static void start(String str) {
        // Null or empty names are ignored. A name already running keeps its first start time.
        if (str != null && !str.isEmpty() && !startTimes.containsKey(str)) {
            startTimes.put(str, Long.valueOf(SystemClock.elapsedRealtime()));
        }
    }

    public static long stop(String str) {
        long j = 0;
        // -1 means the name is unknown or already stopped. The result is 0 if the clock has not
        // advanced.
        if (!startTimes.containsKey(str)) {
            return -1;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long longValue = ((Long) startTimes.remove(str)).longValue();
        if (elapsedRealtime > longValue) {
            j = elapsedRealtime - longValue;
        }
        return j;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
