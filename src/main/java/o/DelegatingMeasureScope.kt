/*
 * Adapts a ComposeContext into a MeasureTask: every unit conversion and density query is forwarded
 * to the delegate, while layout direction comes from the constructor.
 */
package o

import androidx.compose.ui.unit.LayoutDirection

class DelegatingMeasureScope(
    private val delegate: ComposeContext,
    private val layoutDirection: LayoutDirection,
) : MeasureTask {
    /**
     * Fixed at construction and independent of the delegate.
     */
    override val direction: LayoutDirection
        get() = layoutDirection

    override fun roundSpToPx(value: Long): Int = delegate.roundSpToPx(value)

    override fun intToDp(value: Int): Float = delegate.intToDp(value)

    override fun dpSizeToSize(value: Long): Long = delegate.dpSizeToSize(value)

    override fun roundToPx(value: Float): Int = delegate.roundToPx(value)

    override fun spToPx(value: Long): Float = delegate.spToPx(value)

    override fun fontScale(): Float = delegate.fontScale()

    override fun dpToPx(value: Float): Float = delegate.dpToPx(value)

    override fun density(): Float =
        delegate.density()

    override fun pxToDp(value: Float): Float = delegate.pxToDp(value)

    override fun sizeToDpSize(value: Long): Long = delegate.sizeToDpSize(value)

    /**
     * Builds the result here instead of through the delegate, passing this scope along with the
     * size, alignment lines and placement block.
     */
    override fun layout(width: Int, height: Int, alignmentLines: Map<Any, Int>, placementBlock: (Any) -> Unit): LayoutResult = SimpleLayoutResult(
        width,
        height,
        alignmentLines,
        this,
        placementBlock,
    )
}
