/*
 * Sends assertion-level messages to android.util.Log when a threshold, fixed once at class load,
 * allows them.
 */
package o;

import android.util.Log;

public final class LogUtil {
    /**
     * Threshold is 2 (Log.VERBOSE) with debug logging on and 5 (Log.WARN) otherwise; both are
     * below 6, so the wtf checks always pass.
     */
    private static int logLevel = (LoggingConfig.debugLogging ? 2 : 5);

    public static void wtf(String str, String str2) {
        // 6 is Log.ASSERT, the level of wtf messages
        if (logLevel <= 6) {
            Log.wtf(str, str2);
        }
    }

    public static void wtfWithThrowable(String str, String str2, Throwable th) {
        // Same gate as wtf, but also passes the throwable on to Log.wtf.
        if (logLevel <= 6) {
            Log.wtf(str, str2, th);
        }
    }

    public static void verbose() {
    }

    public static void verboseWithThrowable() {
    }

    public static void debug() {
    }

    public static void debugWithThrowable() {
    }

    public static void info() {
    }

    public static void infoWithThrowable() {
    }

    public static void warn() {
    }

    public static void warnWithThrowable() {
    }

    public static void error() {
    }

    public static void errorWithThrowable() {
    }
}
