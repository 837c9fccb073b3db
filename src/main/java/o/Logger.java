/*
 * Process-wide holder for a tag and a mutable log level, created eagerly with tag
 * "FirebaseCrashlytics" and level 4.
 */
package o;

public final class Logger {
    private static Logger instance = new Logger("FirebaseCrashlytics");
    public final String tag;
    public int logLevel;

    private Logger(String tag) {
        this.tag = tag;
        this.logLevel = 4;
    }

    public static Logger getInstance() {
        return instance;
    }
}
