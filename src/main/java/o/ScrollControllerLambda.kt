/*
 * Used as the remembered scroll-delta function in ImageReaderWrapper.value. It writes the clamped
 * offset back into the position and returns the part of the delta it consumed, which can be less
 * than the delta requested.
 */
package o

// Consumes a scroll delta, clamped so that the offset stays between 0 and the maximum
internal class ScrollControllerLambda(private val position: ScrollerPosition) : (Float) -> Float {

    override fun invoke(delta: Float): Float {
        var consumed = delta
        val target = ((position.offset as StateValue).get() as Number).toFloat() + consumed
        // For example, offset 40, maximum 50 and delta 20 give a target of 60, so 10 is consumed
        // and the offset becomes 50.
        if (target > ((position.maximum as StateValue).get() as Number).toFloat()) {
            consumed = ((position.maximum as StateValue).get() as Number).toFloat() -
                ((position.offset as StateValue).get() as Number).toFloat()
        } else if (target < 0.0f) {
            // For example, offset 40 and delta -70 give a target of -30, so -40 is consumed and
            // the offset becomes 0.
            consumed = -((position.offset as StateValue).get() as Number).toFloat()
        }
        val newOffset = ((position.offset as StateValue).get() as Number).toFloat() + consumed
        position.offset.set(newOffset)
        return consumed
    }
}
