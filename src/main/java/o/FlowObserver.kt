package o

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import kotlinx.coroutines.Job

/**
 * A [FlowObserver] manages subscription to an [ItemSource]'s [ItemsWrapper] [Flow] and notifies a
 * [Listener] when an [ObservedItem] becomes available.
 */
class FlowObserver(
    val manager: WindowInfoTracker,
    val executor: Executor
) {
    /**
     * Listener is called when a new [ObservedItem] is available.
     */
    interface Listener {
        /**
         * Called when a new item has become available or has changed.
         *
         * @param item the new item
         */
        fun onItem(item: FoldingFeature)
    }

    /**
     * Holds the running observation, if any; nothing in this class starts or cancels it.
     */
    var job: Job? = null

    /**
     * [Listener] receiving [ObservedItem]s as they're emitted by the underlying [Flow].
     */
    var listener: Listener? = null

    companion object {
        /**
         * Get the first [ObservedItem] found in this wrapper.
         */
        val WindowLayoutInfo.firstItem: FoldingFeature?
            get() = displayFeatures.firstOrNull { it is FoldingFeature } as? FoldingFeature
    }
}
