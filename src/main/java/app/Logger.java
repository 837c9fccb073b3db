/*
 * Keeps one process-wide logger behind the class lock, built as a level-3 default on first read if
 * none was set. It also offers a helper that keeps a string's first 20 characters.
 */
package app;

public abstract class Logger {
    private static Logger instance;

    /**
     * Passing null makes the next getInstance call install a new default.
     */
    public static void setInstance(final Logger instance) {
        synchronized (Logger.class) {
            Logger.instance = instance;
        }
    }

    /**
     * A 25-character string yields its first 20 characters; one of 20 or fewer comes back
     * unchanged; null throws.
     */
    public static String truncate(final String s) {
        final int length = s.length();
        final StringBuilder sb = new StringBuilder(String.valueOf("").length() + 23);
        sb.append("");
        if (length >= 20) {
            sb.append(s.substring(0, 20));
            return sb.toString();
        }
        sb.append(s);
        return sb.toString();
    }

    public static Logger getInstance() {
        Logger current;
        synchronized (Logger.class) {
            // Lazily install the default logger when none was set
            if (Logger.instance == null) {
                Logger.instance = new Default(3);
            }
            current = Logger.instance;
        }
        return current;
    }

    public static final class Default extends Logger {
        public Default(int level) {}
    }
}
