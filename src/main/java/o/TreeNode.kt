/*
 * Each node takes its rank from the shared NodeRankSource instance when it is constructed.
 */
package o

abstract class TreeNode {

    internal var parent: TreeNode? = null
    var rank: Int = NodeRankSource.getInstance().nextRank()

    abstract var next: TreeNode
}
