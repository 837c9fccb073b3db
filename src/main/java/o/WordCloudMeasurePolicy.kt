/*
 * Measures each child against the incoming maximum size and reports a layout that fills that
 * maximum. Positioning is left to SpiralPlacement, which walks a spiral outward from the centre.
 */
package o

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.MeasureResult
import kotlin.jvm.internal.Ref

object WordCloudMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Zeroing the minimums lets children measure at their natural size instead of being
        // stretched to fill the whole area.
        val constraintArea =
            constraints.copy(minWidth = 0, minHeight = 0)

        val width: Int = constraintArea.maxWidth
        val height: Int = constraintArea.maxHeight
        // Stretches the spiral horizontally to follow the layout's proportions.
        val aspectRatio = width * 1.5 / height
        // Spiral angle, kept across placement passes.
        val theta = Ref.DoubleRef()
        val placeables = measurables.map { it.measure(constraintArea) }
        // Shared with SpiralPlacement, which appends each placed rectangle and checks new ones
        // against it for overlaps.
        val listOfPlaced: MutableList<Rect> = ArrayList()
        return layout(
            width,
            height,
            mapOf(),
            SpiralPlacement(placeables, width, aspectRatio, theta, height, listOfPlaced)
        )
    }
}
