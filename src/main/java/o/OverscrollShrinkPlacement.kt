package o

/**
 * Placement block for an overscroll shrink effect with the given [size] and [placeable].
 */
internal class OverscrollShrinkPlacement(
    private val placeable: LayoutPlaceable,
    private val size: Int
) : (LayoutPlaceable.PlacementScope) -> Unit {
    override fun invoke(scope: LayoutPlaceable.PlacementScope) {
        with(scope) {
            // Moves the content up and left by half the size plus half any gap between the
            // constrained and measured size. With size 16 and no gap it lands at -8.
            placeable.place(
                x = -size / 2 - (placeable.width - placeable.measuredWidth) / 2,
                y = -size / 2 - (placeable.height - placeable.measuredHeight) / 2
            )
        }
    }
}
