package o

import android.app.Activity
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Observe the [manager] for [activity], calling [FlowObserver.listener] with the first item of
 * each wrapper whenever that item changes.
 */
suspend fun FlowObserver.observeActivity(activity: Activity) {
    // Suspends until the wrapper flow completes or the calling coroutine is cancelled.
    val flow = manager.windowLayoutInfo(activity)
    // distinctUntilChanged compares items by equals, so an unchanged first item does not notify
    // the listener again.
    DistinctFlow(flow).distinctUntilChanged().collect(ListenerCollector(this))
}
