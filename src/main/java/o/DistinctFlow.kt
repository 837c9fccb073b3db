package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [Flow] of [ItemsWrapper] elements to the first [ObservedItem] of each wrapper,
 * skipping wrappers without one.
 */
class DistinctFlow(private val flow: Flow<ItemsWrapper>) : Flow<ObservedItem> {
    /**
     * Each collect subscribes to the upstream flow anew; no deduplication happens here.
     */
    override suspend fun collect(collector: FlowCollector<ObservedItem>) {
        flow.collect(FilteredFlowCollector(collector))
    }
}
