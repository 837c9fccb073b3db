/*
 * Mutable holder for a scale factor, a packed transformOrigin Long and an optional animation spec,
 * with value-based equals, hashCode and toString.
 */
package o

class Scale {
    /**
     * Fields start at 0f, 0L and null, and all three are var.
     */
    var scale: Float = 0f
    var transformOrigin: Long = 0L
    var animationSpec: getContentPaddingLeft<Float>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Scale) return false

        // compareTo treats NaN and signed zeros like Float.equals
        if (scale.compareTo(other.scale) != 0) return false
        // transformOrigin is compared with TextFieldState$onValueChange$1.write and hashed with
        // RemoteActionCompatParcelizer, so any change to one must keep the two consistent.
        if (!`TextFieldState$onValueChange$1`.write(transformOrigin, other.transformOrigin)) return false
        if (animationSpec != other.animationSpec) return false

        return true
    }

    /**
     * hashCode reads mutable fields, so it changes if a Scale is modified after being placed in a
     * hash-based collection.
     */
    override fun hashCode(): Int {
        var result = scale.hashCode()
        result = 31 * result + `TextFieldState$onValueChange$1`.RemoteActionCompatParcelizer(transformOrigin)
        // A null animationSpec hashes to 0, consistent with equals, which accepts null.
        result = 31 * result + (animationSpec?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Scale(scale=$scale, transformOrigin=${`TextFieldState$onValueChange$1`.AudioAttributesImplApi21Parcelizer(transformOrigin)}, " +
                "animationSpec=$animationSpec)"
    }
}
