package o

/** Builds a [TextSizeRange] from the current min and max values. */
class TextSizeRangeLambda(
    private val minSize: ValueHolder<Float>,
    private val maxSize: ValueHolder<Float>
) : () -> TextSizeRange {
    /**
     * Reads both holders on each call, so the range follows their current values.
     */
    override fun invoke(): TextSizeRange = TextSizeRange(
        minSize.value().toFloat(),
        maxSize.value().toFloat()
    )
}
