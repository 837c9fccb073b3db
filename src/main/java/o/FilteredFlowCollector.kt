package o

import kotlinx.coroutines.flow.FlowCollector
import o.FlowObserver.Companion.firstItem

/**
 * A [FlowCollector] implementation that forwards the first [ObservedItem] of each wrapper,
 * if the wrapper has one.
 *
 * @param collector the [FlowCollector] accepting the filtered results.
 */
class FilteredFlowCollector(
    private val collector: FlowCollector<ObservedItem>
) : FlowCollector<ItemsWrapper> {

    override suspend fun emit(value: ItemsWrapper) {
        // Wrappers with no ObservedItem are dropped, so the downstream collector receives nothing
        // for them.
        value.firstItem?.let {
            collector.emit(it)
        }
    }
}
