package o

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.FlowCollector
import o.FlowObserver.Companion.firstItem

/**
 * A [FlowCollector] implementation that forwards the first [ObservedItem] of each wrapper,
 * if the wrapper has one.
 *
 * @param collector the [FlowCollector] accepting the filtered results.
 */
class FilteredFlowCollector(
    private val collector: FlowCollector<FoldingFeature>
) : FlowCollector<WindowLayoutInfo> {

    override suspend fun emit(value: WindowLayoutInfo) {
        // Wrappers with no ObservedItem are dropped, so the downstream collector receives nothing
        // for them.
        value.firstItem?.let {
            collector.emit(it)
        }
    }
}
