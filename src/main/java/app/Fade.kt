/*
 * Describes a fade by its animation spec and an alpha fixed at 0, with value equality and hashing
 * over both.
 */
package app

import androidx.compose.animation.core.FiniteAnimationSpec

/** The alpha argument is not stored; the fade always uses an alpha of 0. */
class Fade(alpha: Float, @JvmField val animationSpec: FiniteAnimationSpec<Float>) {

    @JvmField
    internal val alpha: Float = 0.0f

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Fade) {
            return false
        }
        // compareTo is used instead of == so that NaN equals NaN and 0.0 differs from -0.0, which
        // matches the bit-based hash below.
        if (alpha.compareTo(other.alpha) != 0) {
            return false
        }
        if (animationSpec != other.animationSpec) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return alpha.toBits() * 31 + animationSpec.hashCode()
    }

    override fun toString(): String {
        return "Fade(alpha=$alpha, animationSpec=$animationSpec)"
    }
}
