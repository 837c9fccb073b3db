/*
 * Suspending block that emits ResourceType.EventChanged into the receiver's flow from
 * getIgnoredAttributes; the scope argument is unused.
 */
package o

import kotlinx.coroutines.CoroutineScope

class EmitResourceEventLambda(
    private val receiver: NetworkStateMonitor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = NetworkStateMonitor.getIgnoredAttributes(receiver)
        flow.emit(ResourceType.EventChanged)
    }
}
