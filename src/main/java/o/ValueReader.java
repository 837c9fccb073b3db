/*
 * A single-method reader that produces a ReadResult on each read call.
 */
package o;

public interface ValueReader<T> {
    ReadResult read();
}
