package app

import kotlin.math.ln

internal val decelerationRate: Float = (ln(0.78) / ln(0.9)).toFloat()

// 386.0878 is the earth's gravity in inches per second squared.
internal fun computeDeceleration(density: Float): Float {
    // Density 1 gives 386.0878 × 160 × 0.84 ≈ 51890.
    return 386.0878f * density * 160.0f * 0.84f
}
