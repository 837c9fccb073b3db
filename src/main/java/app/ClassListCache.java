/*
 * Looks up class lists keyed by three classes in a shared map and guards each lookup with the
 * map's own lock.
 */
package app;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ClassListCache {
    public final LookupMap<ClassTripleKey, List<Class<?>>> lookup = new LookupMap<>();
    private final AtomicReference<ClassTripleKey> cache = new AtomicReference<>();

    public final List<Class<?>> get(Class<?> first, Class<?> second, Class<?> third) {
        List<Class<?>> list;
        // Reuses a single key instance to avoid allocating one per lookup.
        ClassTripleKey andSet = this.cache.getAndSet(null);
        if (andSet == null) {
            andSet = new ClassTripleKey(first, second, third);
        } else {
            andSet.first = first;
            andSet.second = second;
            andSet.third = third;
        }
        synchronized (this.lookup) {
            list = this.lookup.get(andSet);
        }
        // The key goes back for reuse only after the lookup finishes, and it still holds this
        // query's classes.
        this.cache.set(andSet);
        return list;
    }
}
