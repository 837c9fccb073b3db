package o

import androidx.window.layout.FoldingFeature
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] implementation that calls [FlowObserver.Listener.onItem] on [FlowObserver.listener].
 */
class ListenerCollector(private val observer: FlowObserver) : FlowCollector<FoldingFeature> {
    override suspend fun emit(value: FoldingFeature) {
        // Listener is read at each emission, so replacing it applies immediately; null drops the
        // item.
        observer.listener?.onItem(value)
    }
}
