package o

/**
 * A [Function1] which ignores the passed value.
 */
object NoOpConsumer : (ItemResult) -> Unit {
    /**
     * Discards the result, for places that require a callback but need no effect.
     */
    override fun invoke(variable: ItemResult) {
        // no-op
    }
}
