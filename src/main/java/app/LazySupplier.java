/*
 * Provider that calls its delegate on first get, caches the result and returns it later on any
 * thread.
 */
package app;

import javax.inject.Provider;

public final class LazySupplier<T> implements Provider<T> {
    /**
     * Sentinel object, so a null result is cached too rather than recomputed.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> delegate;
    private volatile Object value = UNINITIALIZED;

    public LazySupplier(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override // javax.inject.Provider
    public final T get() {
        Object result = this.value;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                result = this.value;
                // A second check under the lock stops two racing threads from both calling the
                // delegate.
                if (result == uninitialized) {
                    result = this.delegate.get();
                    this.value = result;
                    // Frees the delegate once cached; if get threw, value stays unset and a later
                    // call retries.
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }
}
