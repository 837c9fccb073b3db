/*
 * Wraps a Boolean flow and forwards each value only if the presenter's user state has an event
 * when it arrives.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonNullEventFilter(
    private val flow: Flow<Boolean>,
    private val presenter: MenuPresenter,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(NonNullEventFilterCollector(collector, presenter))
    }
}
