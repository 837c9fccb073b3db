/*
 * Abstracts an elapsed-time reading in nanoseconds; the package-private constructor limits
 * subclasses to this package.
 */
package app;

public abstract class TimeSource {
    public abstract long elapsedNanos();

    TimeSource() {
    }

}
