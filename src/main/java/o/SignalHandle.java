/*
 * Closeable handle type returned by SignalSource, adding no members of its own.
 */
package o;

import java.io.Closeable;

public interface SignalHandle extends Closeable {
}
