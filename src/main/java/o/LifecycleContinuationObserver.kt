/*
 * Bridges a lifecycle observer to a suspended coroutine: the continuation is resumed when the
 * lifecycle reaches a target point or is destroyed.
 */
package o

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class LifecycleContinuationObserver(
    private val block: () -> Any,
    private val targetState: Lifecycle.State,
    private val lifecycle: Lifecycle,
    private val continuation: CancellableContinuation<Any>,
) : ObserverRef {
    /**
     * Every event other than the matching one and ON_DESTROY is ignored, so the continuation stays
     * suspended.
     */
    override fun onStateChanged(source: LifecycleOwnerHolder, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.RemoteActionCompatParcelizer(targetState)) {
            // Both branches call lifecycle.RemoteActionCompatParcelizer with this observer before
            // resuming the continuation.
            lifecycle.RemoteActionCompatParcelizer(this)
            // runCatching makes an exception thrown by block resume the continuation as a failure
            // instead of escaping onStateChanged.
            continuation.resumeWith(runCatching { block() })
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.RemoteActionCompatParcelizer(this)
            continuation.resumeWithException(LifecycleDestroyedException())
        }
    }
}
