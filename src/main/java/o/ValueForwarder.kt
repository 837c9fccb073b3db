package o

/**
 * A [Function1] which maps the event's timestamp with the current value of the provided
 * [ValueProvider] and forwards the result to the provided [callback].
 */
internal class ValueForwarder(
    private val provider: ValueProvider<ItemResult>,
    private val callback: (Int) -> Unit
) : (TimestampedEvent) -> Unit {
    override fun invoke(variable: TimestampedEvent) {
        val sessionId = variable.timestamp
        val sessionState = provider.current()
        // If the provider has no current value, the event is dropped and callback never runs.
        sessionState?.let {
            callback(it.mapper.map(sessionId))
        }
    }
}
