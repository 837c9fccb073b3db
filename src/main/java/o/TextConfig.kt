/*
 * Holds text styling settings with value semantics: equals, hashCode and toString all cover the
 * same six fields, including the private style, so equal configs hash alike.
 */
package o

class TextConfig(
    override val margin: Margin,
    val size: Int,
    val color: String,
    private val style: String,
    val alignment: String?,
    val maxNumOfLines: Int
) : TextConfigBase(margin) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any object that is not a TextConfig is unequal, including other TextConfigBase
        // subclasses.
        if (other !is TextConfig) return false

        if (margin != other.margin) return false
        if (size != other.size) return false
        if (color != other.color) return false
        if (style != other.style) return false
        if (alignment != other.alignment) return false
        if (maxNumOfLines != other.maxNumOfLines) return false

        return true
    }

    override fun hashCode(): Int {
        var result = margin.hashCode()
        // Each step multiplies the running hash by 31 before adding the next field, so field order
        // matters.
        result = 31 * result + size
        result = 31 * result + color.hashCode()
        result = 31 * result + style.hashCode()
        // A null alignment contributes 0.
        result = 31 * result + (alignment?.hashCode() ?: 0)
        result = 31 * result + maxNumOfLines
        return result
    }

    override fun toString(): String {
        return "TextConfig(margin=$margin, size=$size, color=$color, " +
                "style=$style, alignment=$alignment, maxNumOfLines=$maxNumOfLines)"
    }
}
