/*
 * Gives a child extra room on every side: it measures the child with the incoming constraints,
 * turns twice the overscroll distance into whole pixels and reports a layout that much larger on
 * each axis, with OverscrollGrowPlacement centering the child.
 */
package o

/**
 * Measure policy that grows the placeable's size by twice the overscroll distance.
 */
object OverscrollGrowMeasure : (MeasureTask, LayoutMeasurable, LayoutConstraints) -> Any {
    override fun invoke(
        scope: MeasureTask,
        measurable: LayoutMeasurable,
        constraints: LayoutConstraints
    ): Any {
        val placeable = measurable.measure(constraints)
        // Example: 20 px makes a 100x50 child report 120x70 and sit at (10, 10).
        val overscrollSize = scope.roundToPx(DpConverter.toDp(OverscrollDefaults.overscrollDistance() * 2.0f))
        with(placeable) {
            return scope.layout(
                width = width + overscrollSize,
                height = height + overscrollSize,
                alignmentLines = emptyMap(),
                placementBlock = OverscrollGrowPlacement(
                    placeable = placeable,
                    size = overscrollSize
                )
            )
        }
    }
}
