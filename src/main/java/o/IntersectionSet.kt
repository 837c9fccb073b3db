/*
 * Gives a read-only view of the elements found in both the left and right sets. It stores the two
 * sets and never a result, so every query rereads them, including iteration through
 * IntersectionIterator. The mutators inherited from ImmutableSetBase throw.
 */
package o

import java.util.Collections

class IntersectionSet<E>(left: MutableSet<E>, right: Set<*>) : o.SetUtils.ImmutableSetBase<E>(0.toByte()) {
    internal val left: MutableSet<E> = left
    internal val right: Set<*> = right
    
    override fun createIterator(): o.ReadOnlyIterator<E> {
        return o.IntersectionIterator(this)
    }
    
    /**
     * Counted again by walking left on every call: left {a,b,c} with right {b,c,d} gives 2.
     */
    override val size: Int
        get() {
            var size: Int = 0
            for (element in left) {
                if (right.contains(element)) {
                    size += 1
                }
            }
            return size
        }
    /**
     * Empty exactly when the two sets share no element.
     */
    override fun isEmpty(): Boolean {
        return Collections.disjoint(right, left)
    }
    
    override fun contains(element: E): Boolean {
        return if (left.contains(element)) {
            if (right.contains(element)) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }
    
    override fun containsAll(elements: Collection<E>): Boolean {
        return if (left.containsAll(elements)) {
            if (right.containsAll(elements)) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }
    
    override fun iterator(): MutableIterator<E> {
        return o.IntersectionIterator(this)
    }
    
}
