/*
 * Value holder for a circle border's stroke width in dp and its color, with equality and hashing
 * over both fields so equal styles match as map keys.
 */
package o

import android.graphics.Color

class CircleBorderStyle(val strokeWidthInDp: Int = 2, val borderColor: Int = Color.BLACK) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CircleBorderStyle) return false

        if (strokeWidthInDp != other.strokeWidthInDp) return false
        if (borderColor != other.borderColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = strokeWidthInDp
        // Int arithmetic here wraps silently on overflow, which is harmless for a hash.
        result = 31 * result + borderColor
        return result
    }

    override fun toString(): String {
        return "CircleBorderStyle(strokeWidthInDp=$strokeWidthInDp, borderColor=$borderColor)"
    }
}
