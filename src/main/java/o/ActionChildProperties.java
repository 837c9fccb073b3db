/*
 * Joins getAction with Disposable for one element type, adding no members of its own.
 */
package o;

public interface ActionChildProperties<T> extends getAction<T>, Disposable {
}
