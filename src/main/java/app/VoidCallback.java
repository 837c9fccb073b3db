/*
 * A callback with no arguments and no result, usable as a lambda target.
 */
package app;

@FunctionalInterface
public interface VoidCallback {
    void call();
}
