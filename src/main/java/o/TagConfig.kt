/*
 * Pairs an optional title and element list with a default BaseConfig; equals, hashCode and
 * toString all read the same three fields, so they stay consistent.
 */
package o

class TagConfig private constructor(
    val title: String?,
    val tagElements: List<TagElement>?,
    selectable: Boolean
) : BaseConfig(BaseConfigOptions()) {

    // The passed flag is not stored; a tag config is never selectable.
    val selectable: Boolean = false

    /**
     * The only public way to build one; title and elements start null.
     */
    constructor() : this(null, null, false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagConfig) return false


        if (title != other.title) return false
        if (tagElements != other.tagElements) return false
        if (selectable != other.selectable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (tagElements?.hashCode() ?: 0)
        // Selectable is always false, adding 0; a null title and null list hash to 0.
        result = 31 * result + (if (selectable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "TagConfig(title=$title, tagElements=$tagElements, selectable=$selectable)"
    }

}
