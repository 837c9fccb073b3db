/*
 * Exposes the keys of a LazyKeyIndexMap as a live mutable set: size, lookups, clearing, removal
 * and iteration all go to the map, so changes show on both sides.
 */
package o

import kotlin.collections.AbstractMutableSet

class LazyKeyToIndexSet<K, V>(private val keyIndexMap: LazyKeyIndexMap<K, V>) : AbstractMutableSet<K>() {

    override val size : Int
        get() = keyIndexMap.size


    override fun contains(element: K): Boolean {
        return keyIndexMap.containsKey(element)
    }

    override fun add(element: K): Boolean {
        // A bare key has no value to store.
        throw UnsupportedOperationException()
    }

    override fun clear() {
        keyIndexMap.clear()
    }

    override fun iterator(): MutableIterator<K> {
        return LazyItemIterator(keyIndexMap)
    }

    override fun remove(element: K): Boolean {
        return if(keyIndexMap.containsKey(element)) {
            keyIndexMap.remove(element)
            true
        } else {
            false
        }
    }
}
