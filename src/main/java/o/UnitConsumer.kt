package o

/**
 * A [Function1] which ignores the passed value and returns.
 */
object UnitConsumer : (ItemResult) -> Unit {
    /**
     * The empty body means invoking this has no side effect.
     */
    override fun invoke(variable: ItemResult) {
    }
}
