/*
 * Single-method predicate: test reports whether a value of T matches.
 */
package app;

public interface Condition<T> {

    boolean test(T t);
}
