/*
 * Declares combining three nodes into one, visiting a node, and obtaining the root.
 */
package o

interface TreeOperations {
    fun combine(first: TreeNode, second: TreeNode, third: TreeNode): TreeNode
    fun visit(node: TreeNode)
    fun root(): TreeNode
}
