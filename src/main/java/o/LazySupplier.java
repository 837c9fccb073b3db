/*
 * On the first get, calls each supplier once and caches the results as a set, then drops the
 * suppliers. Double-checked locking on volatile fields ensures this resolution runs once. Each get
 * returns a fresh unmodifiable view of the cached set.
 */
package o;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily evaluated supplier for a set of values.
 */
final class LazySupplier<T> implements Supplier<Set<T>> {
    volatile Set<Supplier<T>> suppliers;
    volatile Set<T> values = null;

    @Override
    public final Set<T> get() {
        return getValues();
    }

    private LazySupplier(Collection<Supplier<T>> suppliers) {
        this.suppliers = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.suppliers.addAll(suppliers);
    }

    static LazySupplier<?> create(Collection<Supplier<?>> suppliers) {
        // The cast requires the argument to actually be a Set; any other Collection throws
        // ClassCastException.
        Set set = (Set) suppliers;
        return new LazySupplier<>(set);
    }

    private Set<T> getValues() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    resolve();
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }

    private void resolve() {
        synchronized (this) {
            Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
            for (Supplier<T> supplier : suppliers) {
                // Equal results collapse into one element, and a null result throws, because
                // ConcurrentHashMap-backed sets reject null.
                resolved.add(supplier.get());
            }
            values = resolved;
            suppliers = null;
        }
    }
}
