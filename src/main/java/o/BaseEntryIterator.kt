/*
 * Wraps a map's entry iterator with a one-entry lookahead, so hasNext is answered from nextEntry
 * alone; init primes it, and subclasses call advance after reading currentEntry.
 */
package o

import java.util.ConcurrentModificationException

/**
 * Base class for iterators over the entries of a [BackingMap]; detects concurrent modification on removal.
 */
internal abstract class BaseEntryIterator<K, V>(
    internal val map: BackingMap<K, V>,
    iterator: Iterator<Map.Entry<K, V>>
) {
    private val baseIterator: Iterator<Map.Entry<K, V>> = iterator
    private var nextEntry: Map.Entry<K, V>? = null
    internal var lastEntry: Map.Entry<K, V>? = null
    /**
     * Recorded at construction; remove compares it with the map's current count to detect changes
     * made outside this iterator.
     */
    internal var expectedModCount = map.modCount()

    protected fun currentEntry(): Map.Entry<K, V>? {
        return nextEntry
    }

    protected fun advance() {
        lastEntry = nextEntry
        nextEntry = if (baseIterator.hasNext())
            baseIterator.next()
        else
            null
    }

    operator fun hasNext(): Boolean {
        return nextEntry != null
    }

    fun remove() {
        if (map.modCount() != expectedModCount)
            throw ConcurrentModificationException()
        val last = lastEntry ?: throw IllegalStateException()
        map.remove(last.key)
        lastEntry = null
        // Re-recorded so that this iterator's own removal does not fail the next check.
        expectedModCount = map.modCount()
    }

    init {
        advance()
    }
}
