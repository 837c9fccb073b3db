package o

/**
 * Placement block for an overscroll grow effect with the given [size] and [placeable].
 */
internal class OverscrollGrowPlacement(
    private val placeable: LayoutPlaceable,
    val size: Int
) : (LayoutPlaceable.PlacementScope) -> Unit {
    override fun invoke(scope: LayoutPlaceable.PlacementScope) {
        // Half the size on each side centres the content. Integer division drops an odd remainder,
        // so 17 gives 8.
        val offset = size / 2
        with(scope) {
            placeable.placeAt(offset, offset, null)
        }
    }
}
