/*
 * Gives a list header block value-style identity: equals checks id, theme, title, subtitle and
 * action, hashCode folds the same five fields, and toString prints them. The block passes an empty
 * child sequence to Block, so it holds no children.
 */
package blocks

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.AppScriptInfo

/**
 * Header block of a list with an optional title, subtitle and action.
 */
class ListHeaderBlock(
    override val id: String,
    override val theme: JsonNode,
    val title: String?,
    val subtitle: String?,
    val action: AppScriptInfo?
) : Block(id, emptySequence(), theme) {

    /**
     * Returns false at the first differing field; the theme nodes are compared with Jackson's
     * structural JsonNode equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ListHeaderBlock) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (theme != other.theme) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (subtitle != other.subtitle) {
            return false
        }
        return action == other.action
    }

    override fun hashCode(): Int {
        // Multiplying by 31 before each step makes field order matter, and a null field adds 0.
        var result = id.hashCode()
        result = result * 31 + theme.hashCode()
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (subtitle?.hashCode() ?: 0)
        result = result * 31 + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ListHeaderBlock(id=$id, theme=$theme, title=$title, subtitle=$subtitle, action=$action)"
}
