/*
 * Produces a value of type R from get, which may throw a checked Exception.
 */
package o;

public interface ThrowingSupplier<T1, T2, T3, T4, R> {
    R get() throws Exception;
}
