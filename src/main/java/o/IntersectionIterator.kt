/*
 * Lazily yields the elements of an IntersectionSet's left set that are also in its right set, in
 * the left set's iteration order.
 */
package o

import com.google.common.collect.AbstractIterator

internal class IntersectionIterator<E>(set: o.IntersectionSet<E>) : AbstractIterator<E>() {
    private val set: o.IntersectionSet<E> = set
    private val source: MutableIterator<E> = set.left.iterator()
    
    /**
     * Skips left elements missing from right, and calls endOfData once left runs out.
     */
    public override fun computeNext(): E? {
        while (source.hasNext()) {
            val next: E = source.next()
            if (set.right.contains(next)) {
                return next
            }
        }
        return endOfData()
    }
    
}
