/*
 * Tagged ranges are modelled as either inline nodes or nested block nodes. Every node starts open
 * with end at -1, and closeAt writes end only while the node is open, so the first close wins and
 * later calls do nothing. Blocks keep a parent link and an optional child list, and closing a
 * block passes the same end on to its children. A whole open tree can therefore be closed with a
 * single call on its root.
 */
package o

import java.util.Collections

/**
 * Base for inline and block nodes: a named range with attributes that counts as closed once its end is set.
 */
private sealed class TimedEventNode(
        protected val name: String,
        protected val start: Int,
        protected val attributes: Map<String, String>) : TaggedNode {

    /**
     * Stays -1 while open; any value of 0 or more makes isClosed true.
     */
    var end = -1

    override fun name(): String = name

    override fun start() = start

    override fun end() = end

    override fun attributes() = attributes

    override fun isClosed() = end >= 0

    abstract fun closeAt(endTime: Int)

    class InlineNode(name: String,
                     start: Int,
                     attributes: Map<String, String>) : TimedEventNode(name, start, attributes), TaggedNode.Inline {

        override fun closeAt(endTime: Int) {
            if (!isClosed()) {
                this.end = endTime
            }
        }

        override fun isBlock() = false

        override fun asBlock(): TaggedNode.Block {
            // Inline nodes are never blocks, so callers must check isBlock before calling asBlock.
            throw ClassCastException("Cannot cast Inline instance to Block")
        }

        override fun toString(): String {
            return "InlineImpl{" +
                    "name='$name'" +
                    ", start=$start" +
                    ", end=$end" +
                    ", attributes=$attributes" +
                    "}"
        }
    }

    class BlockNode(
            name: String,
            start: Int,
            attributes: Map<String, String>,
            private val parent: BlockNode?) : TimedEventNode(name, start, attributes), TaggedNode.Block {

        /**
         * Null until a list is assigned; children() then returns an empty list, otherwise a
         * read-only view of this list.
         */
        var children: MutableList<BlockNode>? = null

        // Closing a block also closes all of its children at the same position.
        override fun closeAt(endTime: Int) {
            if (!isClosed()) {
                this.end = endTime
                // For example, a block opened at 0 and closed at 12 gives an open child end 12,
                // while a child already closed at 8 keeps 8; if the block itself was already
                // closed, its children are not visited.
                children?.forEach { child ->
                    child.closeAt(endTime)
                }
            }
        }

        override fun parent() = parent

        override fun children(): List<TaggedNode.Block> = children?.let { Collections.unmodifiableList(it) } ?: emptyList()

        override fun attributes() = attributes

        override fun asBlock() = this

        override fun isBlock() = true

        override fun toString(): String {
            return "BlockImpl{" +
                    "name='$name'" +
                    ", start=$start" +
                    ", end=$end" +
                    ", attributes=$attributes" +
                    ", parent=${parent?.name}" +
                    ", children=${children}" +
                    "}"
        }
    }
}
