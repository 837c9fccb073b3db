package o

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Observable value whose changes are delivered only once, to a single observer.
 */
class OneShotValue<T> : ObservableValue<T?>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwnerHolder, observer: ValueObserver<in T?>) {
        // A second observer is still registered, but only one is notified per change.
        if (observerCount > 0) {
            AppLog.logWarning(
                "Multiple observers registered but only one will be notified of changes."
            )
        }

        // Forward a change only while it is still pending
        super.observe(owner, ValueObserver { t ->
            if (pending.compareAndSet(true, false)) {
                // compareAndSet clears the flag, so each change reaches at most one observer.
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        // Set before dispatch so the wrapper sees the change as pending.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Marks a change as pending and sets a null value.
     */
    fun setNullValue() {
        pending.set(true)
        super.setValue(null)
    }
}
