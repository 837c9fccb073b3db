/*
 * Holds a block with no children of its own: it passes Block an empty sequence and 0, and adds an
 * optional image URL, title and action. Equality, hashing and the text form cover all five
 * constructor values.
 */
package o

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.AppScriptInfo

class EmptyBlock(
        private val id: String,
        private val theme: JsonNode,
        private val imageUrl: String?,
        private val title: String?,
        private val action: AppScriptInfo?
) : Block(id, emptySequence(), theme, 0) {

    override fun getId(): String = id

    override fun getTheme(): JsonNode = theme

    fun getImageUrl(): String? = imageUrl

    fun getTitle(): String? = title

    fun getAction(): AppScriptInfo? = action

    /**
     * Two EmptyBlocks are equal only when id, theme, image URL, title and action all match, with
     * null matching null; any other Block type never compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmptyBlock) return false
        if (id != other.id) return false
        if (theme != other.theme) return false
        if (imageUrl != other.imageUrl) return false
        if (title != other.title) return false
        if (action != other.action) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + theme.hashCode()
        // Null fields count as 0, so hashing stays consistent with equals when the image URL,
        // title or action is missing.
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EmptyBlock(id=$id, theme=$theme, imageUrl=$imageUrl, title=$title, action=$action)"
    }
}
