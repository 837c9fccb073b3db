/*
 * Declares a single generic method that returns a getFirstTimeLoading of the same type.
 */
package o;

public interface ActionChildProperties$Action<T> {
    getFirstTimeLoading<T> RemoteActionCompatParcelizer();
}
