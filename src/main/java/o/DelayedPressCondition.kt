package o

/**
 * Reports true when the state holds true or, failing that, when the given check returns true.
 */
internal class DelayedPressCondition(
    private val delayState: `RowKt$DefaultRowMeasurePolicy$1`<Boolean>,
    private val shouldDelay: () -> Boolean
) : Function0<Boolean> {

    override fun invoke(): Boolean {
        // Short-circuits, so shouldDelay is not called while the state holds true.
        return delayState.RemoteActionCompatParcelizer() || shouldDelay()
    }
}
