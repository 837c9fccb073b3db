/*
 * Holds a supplier and hands it to setters passed to set. It starts as the shared empty sentinel
 * (create) or a given delegate (of). While the sentinel is in place, each setter is chained onto
 * the stored setter rather than called.
 */
package o;

/**
 * Supplier backed by a delegate that may be provided later. Setters passed to {@link #set} while
 * no delegate is present are chained onto {@link #setter}.
 */
@SuppressWarnings("unchecked")
final class DelegatingSupplier<T> implements Supplier<T>, Holder<T> {
    private static final Holder.Setter<Object> EMPTY_SETTER = new NoOpSupplier();
    /**
     * Identity sentinel meaning no delegate yet; set compares against this exact instance, so any
     * other supplier counts as present even if it returns null.
     */
    static final Supplier<Object> EMPTY_SUPPLIER = () -> null;

    Holder.Setter<T> setter;
    volatile Supplier<T> supplier;

    private DelegatingSupplier(Holder.Setter<T> setter, Supplier<T> supplier) {
        this.setter = setter;
        this.supplier = supplier;
    }

    static <T> DelegatingSupplier<T> create() {
        return new DelegatingSupplier(EMPTY_SETTER, EMPTY_SUPPLIER);
    }

    static <T> DelegatingSupplier<T> of(Supplier<T> supplier) {
        return new DelegatingSupplier<>(null, supplier);
    }

    @Override
    public final T get() {
        return supplier.get();
    }


    @Override
    public final void set(Holder.Setter<T> setter) {
        Supplier<T> current = supplier;
        // Lock-free fast path on the volatile field: once a delegate exists, the setter runs
        // immediately.
        if (current != EMPTY_SUPPLIER) {
            setter.set(current);
            return;
        }

        Supplier<T> currentSupplier = null;

        synchronized (this) {
            Supplier<T> latest = supplier;
            // Recheck under the lock, because a delegate may have been installed after the
            // unlocked read.
            if (latest != EMPTY_SUPPLIER) {
                currentSupplier = latest;
            } else {
                final Holder.Setter<T> oldSetter = this.setter;
                // Runs earlier setters first, then this one, keeping registration order.
                this.setter = supplier -> {
                    oldSetter.set(supplier);
                    setter.set(supplier);
                };
            }
        }

        // Called after the lock is released, so the setter never runs while holding this monitor.
        if (currentSupplier != null) {
            setter.set(currentSupplier);
        }
    }

    static void noOp() {}
}
