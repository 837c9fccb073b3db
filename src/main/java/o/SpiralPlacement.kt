package o

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

/**
 * Words are placed in list order along one spiral. The angle only grows, so each word starts where
 * the previous one settled and earlier words sit nearer the centre.
 */
class SpiralPlacement(
    private val placeables: List<Placeable>,
    private val width: Int,
    private val aspectRatio: Double,
    private val theta: Ref.DoubleRef,
    private val height: Int,
    private val listOfPlaced: MutableList<Rect>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        for (placeable in placeables) {
            // Sum of vectors from the center gives an Archimedean spiral.
            var x = ((width - placeable.width) / 2 +
                theta.element * aspectRatio * Math.cos(theta.element)).toInt()
            var y = ((height - placeable.height) / 2 +
                theta.element * Math.sin(theta.element)).toInt()

            var point = Rect(
                Offset(x.toFloat(), y.toFloat()),
                Offset((placeable.width + x).toFloat(), (placeable.height + y).toFloat()),
            )
            var hasSpace = false
            // Continue to walk the spiral arc until an open space is identified.
            while (!hasSpace) {
                // A candidate is accepted only if it lies fully inside the layout and overlaps no
                // earlier rectangle.
                if (point.top < 0.0f || point.bottom > height || point.left < 0.0f || point.right > width) {
                    // OOB.
                } else if (listOfPlaced.any { it.overlaps(point) }) {
                    // Overlap.
                } else {
                    hasSpace = true
                    // Because hasSpace is now true, this ends the loop.
                    continue
                }
                // Step further along the spiral.
                theta.element += 0.1
                // Sum of vectors from the center gives an Archimedean spiral.
                x = ((width - placeable.width) / 2 +
                    theta.element * aspectRatio * Math.cos(theta.element)).toInt()
                y = ((height - placeable.height) / 2 +
                    theta.element * Math.sin(theta.element)).toInt()
                point = Rect(
                    Offset(x.toFloat(), y.toFloat()),
                    Offset((placeable.width + x).toFloat(), (placeable.height + y).toFloat()),
                )
                // Give up once the spiral has moved far outside the layout.
                if (point.left < width * -2 || point.right > width.shl(1) ||
                    point.top < height * -2 || point.bottom > height.shl(1)
                ) {
                    // The last out-of-bounds candidate is kept and is still recorded and placed.
                    break
                }
            }
            // The rectangle is recorded even when the search gave up, so later words avoid it too.
            listOfPlaced.add(point)
            with(scope) {
                // In right-to-left layouts this mirrors x, while the overlap checks use unmirrored
                // coordinates.
                placeable.placeRelative(x, y)
            }
        }
    }
}
