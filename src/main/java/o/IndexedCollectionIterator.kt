/*
 * Walks an IndexedCollection from index 0 upward, rereading size() on every hasNext call.
 */
package o

class IndexedCollectionIterator(private val collection: IndexedCollection) : Iterator<Any?> {

    private var index = 0

    override fun hasNext(): Boolean = index < collection.size()

    override fun next(): Any? = collection.get(index++)
}
