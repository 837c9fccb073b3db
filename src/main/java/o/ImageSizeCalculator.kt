/*
 * Converts a source size and a target size into a power-of-two sample size or a fractional scale,
 * where FILL makes the image cover the target and FIT keeps it inside.
 */
package o

import coil.size.Scale

object ImageSizeCalculator {

    @JvmStatic
    fun calculateSampleSize(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: Scale,
    ): Int {
        // Integer division followed by highestOneBit rounds each ratio down to a power of two,
        // e.g. 1000/300 = 3 gives 2.
        val widthSize = Integer.highestOneBit(srcWidth / dstWidth)
        val heightSize = Integer.highestOneBit(srcHeight / dstHeight)

        val sampleSize = when (scale) {
            // For a 1000x400 source and a 250x200 target, the ratios 4 and 2 give 2 for FILL and 4
            // for FIT.
            Scale.FILL -> minOf(widthSize, heightSize)
            Scale.FIT -> maxOf(widthSize, heightSize)
        }

        // A source smaller than the target gives 0, which is raised to 1 here.
        return sampleSize.coerceAtLeast(1)
    }

    @JvmStatic
    fun computeScale(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: Scale,
    ): Double {
        // For a 200x100 source and a 100x100 target, the scales are 0.5 and 1.0, so FILL picks 1.0
        // and FIT picks 0.5.
        val widthScale = dstWidth / srcWidth.toDouble()
        val heightScale = dstHeight / srcHeight.toDouble()
        return when (scale) {
            Scale.FILL -> maxOf(widthScale, heightScale)
            Scale.FIT -> minOf(widthScale, heightScale)
        }
    }

    @JvmStatic
    fun computeScaleDouble(
        srcWidth: Double,
        srcHeight: Double,
        dstWidth: Double,
        dstHeight: Double,
        scale: Scale,
    ): Double {
        val widthScale = dstWidth / srcWidth
        val heightScale = dstHeight / srcHeight
        return when (scale) {
            Scale.FILL -> maxOf(widthScale, heightScale)
            Scale.FIT -> minOf(widthScale, heightScale)
        }
    }
}
