package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] implementation that calls [FlowObserver.Listener.onItem] on [FlowObserver.listener].
 */
class ListenerCollector(private val observer: FlowObserver) : FlowCollector<ObservedItem> {
    override suspend fun emit(value: ObservedItem) {
        // Listener is read at each emission, so replacing it applies immediately; null drops the
        // item.
        observer.listener?.onItem(value)
    }
}
