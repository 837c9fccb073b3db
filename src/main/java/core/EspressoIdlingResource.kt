package core

import java.util.concurrent.atomic.AtomicInteger

/** Counts the data-source loads in flight; the app is idle (for UI tests) when it is zero. */
class EspressoIdlingResource {
    private val counter = AtomicInteger()

    fun increment() {
        counter.incrementAndGet()
    }

    fun decrement() {
        counter.decrementAndGet()
    }
}

fun decrementIdling(resource: EspressoIdlingResource) = resource.decrement()
