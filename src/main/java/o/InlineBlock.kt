/*
 * A feed block that holds a sequence of child blocks, an id, an optional script action, an
 * initials flag and an optional author id. Lookups and edits recurse through the children by id.
 * removeById and update leave this block unchanged and build a new block through withChildren with
 * an edited child list. update accepts three input shapes: a labelled map forwarded to one child,
 * a single InlineBlockInfo, or anything Jackson can convert to a list of InlineBlockInfo.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.modules.feed.InlineBlockInfo

class InlineBlock(val children: Sequence<FeedBlock>,val id: String,
    private val action: AppScriptInfo?,
    private val shouldShowUserInitials: Boolean,
    val authorId: String?) :
    FeedBlock(id, action) {

    override fun blockAction(): AppScriptInfo? = action

    override fun blockId(): String = id

    /**
     * Matches when the base check does or when any child, through its own containsId, holds the
     * id.
     */
    override fun containsId(elementId: String): Boolean =
        super.containsId(elementId) || children.any { it.containsId(elementId) }

    /**
     * Removing this block's own id gives null so the parent can drop it. Otherwise only the first
     * child that contains the id is rebuilt, and a null result is filtered out: children [A, B]
     * with B itself removed give [A]. When no child matches, the base class decides.
     */
    override fun removeById(idToReplace: String): FeedBlock? = when {
        id == idToReplace -> null
        else -> {
            val childIndex = children.indexOfFirst { it.containsId(idToReplace) }
            if (childIndex >= 0) {
                withChildren(
                    children.toMutableList<FeedBlock?>().apply {
                        this[childIndex] = children.elementAt(childIndex).removeById(idToReplace)
                    }.filterNotNull().asSequence()
                )
            } else super.removeById(idToReplace)
        }
    }

    override fun update(newValue: Any, idToReplace: String): FeedBlock =
        when {
            // A labelled map updates the child that contains the id
            newValue is Map<*, *> && newValue["label"] != null -> {
                withChildren(children.toMutableList() . apply {
                    // Only the first matching child is replaced; if none matches, the list stays
                    // the same but a new block is still returned.
                    firstOrNull { it.containsId( idToReplace) }?.let {
                        set(
                            indexOf(it),
                            it.update(newValue, idToReplace)
                        )
                    }
                }.asSequence())
            }
            // Drops every ReplaceableBlock child and appends one newly created block at the end
            // when the factory returns one. The author id is taken from the info, not from this
            // block.
            newValue is InlineBlockInfo -> {
                withChildren(children.toMutableList().apply {
                    removeAll { it is ReplaceableBlock  }
                    InlineBlockFactory.create(
                        newValue,
                        shouldShowUserInitials,
                        newValue.authorId
                    )
                        ?.let { add(it) }
                }.asSequence())
            }
            else -> {
                // Anything else is read as a list of inline blocks that replaces the current ones
                val updatedInlineBlocks: List<InlineBlockInfo> =
                    runCatching {
                        // runCatching turns a conversion failure into null and then an empty list,
                        // so unconvertible input still clears the replaceable and inline children
                        // below.
                        JsonMapperProvider.mapper().convertValue(
                            newValue,
                            InlineBlockListTypeReference()
                        )
                    }.getOrNull() ?: emptyList()

                withChildren(children.toMutableList().apply {
                    removeAll { it is ReplaceableBlock  }
                    // Existing inline children are removed before the new ones are appended, so
                    // they are replaced rather than duplicated; mapNotNull skips entries the
                    // factory rejects.
                    removeAll { it is InlineBlock }
                    addAll(
                        updatedInlineBlocks.mapNotNull {
                            InlineBlockFactory.create(
                                it,
                                shouldShowUserInitials,
                                it.authorId
                            )
                        }
                    )
                }.asSequence())
            }
        }

    /**
     * All five constructor fields take part, and children are compared with the Sequence's own
     * equals rather than element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineBlock) return false

        if (children != other.children) return false
        if (id != other.id) return false
        if (action != other.action) return false
        if (shouldShowUserInitials != other.shouldShowUserInitials) return false
        if (authorId != other.authorId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = children.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (if (shouldShowUserInitials) 1 else 0)
        result = 31 * result + (authorId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InlineBlock(data=$children, id=$id, action=$action, shouldShowUserInitials=$shouldShowUserInitials, authorId=$authorId)"
    }



    /**
     * Copies every field except children, so the id, action, initials flag and author id stay the
     * same across edits.
     */
    private fun withChildren(children: Sequence<FeedBlock>): InlineBlock {
        return InlineBlock(children, id, action, shouldShowUserInitials, authorId)
    }

    /**
     * The subclass captures the generic List<InlineBlockInfo> type so that Jackson can convert
     * into it despite type erasure.
     */
    private class InlineBlockListTypeReference : TypeReference<List<InlineBlockInfo>>()
}
