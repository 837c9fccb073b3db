/*
 * Declares a no-argument call that yields an R and may throw any Exception.
 */
package app;

public interface Callable5<T1, T2, T3, T4, T5, R> {
    R call() throws Exception;
}
