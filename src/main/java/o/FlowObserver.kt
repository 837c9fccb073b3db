package o

import java.util.concurrent.Executor
import kotlinx.coroutines.Job

/**
 * A [FlowObserver] manages subscription to an [ItemSource]'s [ItemsWrapper] [Flow] and notifies a
 * [Listener] when an [ObservedItem] becomes available.
 */
class FlowObserver(
    val manager: ItemSource,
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
        fun onItem(item: ObservedItem)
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
        val ItemsWrapper.firstItem: ObservedItem?
            get() = items.firstOrNull { it is ObservedItem } as? ObservedItem
    }
}
