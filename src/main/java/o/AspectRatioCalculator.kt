package o

import coil.compose.AsyncImagePainter

/**
 * Aspect ratio of the loaded image, or 1 while no image has loaded.
 */
internal class AspectRatioCalculator(
    private val painter: AsyncImagePainter
) : () -> Float {
    override fun invoke(): Float {
        val success = painter.state as? AsyncImagePainter.State.Success
        return if (success != null) {
            // Width over height, so a 1200x600 image gives 2.
            success.painter.intrinsicSize.width / success.painter.intrinsicSize.height
        } else {
            1f
        }
    }
}
