package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes values on only while the presenter's user state holds an event.
 */
internal class NonNullEventFilterCollector(
    private val collector: FlowCollector<Boolean>,
    private val presenter: MenuPresenter,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // hasEvent is checked at each emission, not at creation, so values arriving while no event
        // is set are dropped.
        if (presenter.userState.hasEvent) {
            collector.emit(value)
        }
    }
}
