/*
 * Carries AppEvents on one shared flow, exposed read-only as events, with one extra buffer slot.
 */
package o

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class EventBus {
    val mutableEvents = MutableSharedFlow<AppEvent>(extraBufferCapacity = 1)
    val events = mutableEvents.asSharedFlow()
}
