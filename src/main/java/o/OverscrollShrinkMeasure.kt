/*
 * Reports a box smaller than the measured child by twice the overscroll distance on each axis,
 * then lets OverscrollShrinkPlacement shift the child up and left by half that amount, so it
 * overflows the box evenly.
 */
package o

/**
 * Measure policy that shrinks the measured size by twice the overscroll distance.
 */
object OverscrollShrinkMeasure : (MeasureTask, LayoutMeasurable, LayoutConstraints) -> Any {
    override fun invoke(
        scope: MeasureTask,
        measurable: LayoutMeasurable,
        constraints: LayoutConstraints
    ): Any {
        val placeable = measurable.measure(constraints)
        val overscrollSize = scope.roundToPx(DpConverter.toDp(OverscrollDefaults.overscrollDistance() * 2.0f))
        with(placeable) {
            // Example: with 20 px, a 120x70 child whose width matches its measured width reports
            // 100x50 and is placed at (-10, -10).
            return scope.layout(
                width = measuredWidth - overscrollSize,
                height = measuredHeight - overscrollSize,
                alignmentLines = emptyMap(),
                placementBlock = OverscrollShrinkPlacement(
                    placeable = placeable,
                    size = overscrollSize
                )
            )
        }
    }
}
