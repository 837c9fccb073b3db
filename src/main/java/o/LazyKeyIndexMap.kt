/*
 * Provides a mutable builder over a PersistentMap's hash trie. Edits replace the root node through
 * TrieNode operations that receive the builder, and those operations report back through
 * currentValue and mapSize. build and putAll snapshot the current root into a PersistentMap,
 * reusing the cached one when the root is unchanged. The entries, keys and values properties are
 * live views over the builder.
 */
package o

import kotlin.collections.AbstractMutableMap

class LazyKeyIndexMap<K, V> (source: PersistentMap<K, V>) :
    PersistentMapView<K, V>, AbstractMutableMap<K, V>() {
    internal var modCount = 0

    private var map = source

    internal var mutationToken = MutationToken()

    internal var currentValue: V? = null

    internal var node: TrieNode<K, V> = source.node
    internal var mapSize = source.size

    override val size: Int
        get() = mapSize

    override fun build() = currentMap() as LazyListView

    /**
     * A root that differs from the cached map's root gets a fresh MutationToken and a new
     * PersistentMap around it and the current size; otherwise the cached map is returned as is.
     */
    private fun currentMap(): PersistentMap<K, V> {
        if (this.node !== map.node) {
            mutationToken = MutationToken()
            map = PersistentMap<K, V>(this.node, size)
        }
        return map
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = LazyKeyIndexEntries(this)

    override val keys: MutableSet<K>
        get() = LazyKeyToIndexSet(this)

    override val values: MutableCollection<V>
        get() = LazyKeyValues(this)

    override fun containsKey(key: K): Boolean {
        // A null key hashes to 0, the same bucket as any key whose hashCode is 0.
        return node.containsKey(key?.hashCode() ?: 0, key, 0)
    }

    override fun get(key: K): V? {
        return node.get(key?.hashCode() ?: 0, key, 0)
    }

    override fun put(key: K, value: V): V? {
        // Clearing first keeps a value left by an earlier call from being returned; after
        // putEntry, put returns whatever currentValue then holds.
        currentValue = null
        node =
            node.putEntry(key?.hashCode() ?: 0, key, value, 0, this)
        return currentValue
    }

    override fun putAll(from: Map<out K, V>) {
        // Only a PersistentMap or another builder takes the bulk trie merge; any other Map falls
        // back to entry-by-entry puts.
        val clone = (from as? PersistentMap<K, V>)
            ?: (from as? LazyKeyIndexMap<K, V>)?.currentMap()
        if (clone != null) {
            val intersectionCountRef = IntRef()
            val originalSize = size
            node = node.mergeFrom(clone.node!!, 0, intersectionCountRef, this)
            // Example: 3 entries merged with 4, 2 keys shared, gives 3 + 4 - 2 = 5.
            val newSize = originalSize + clone.size - intersectionCountRef.value
            // Size and modCount change only when the merge brings in at least one new key.
            if (originalSize != newSize) {
                mapSize = newSize
                modCount++
            }
        } else {
            super.putAll(from)
        }
    }

    override fun remove(key: K): V? {
        currentValue = null
        node = node.removeKey(key?.hashCode() ?: 0, key, 0, this)
            ?: TrieNode.empty()
        return currentValue
    }

    override fun remove(key: K, value: V): Boolean {
        val originalSize = size
        node = node.removeEntry(
            key?.hashCode() ?: 0, key, value, 0, this
        ) ?: TrieNode.empty()
        // Success is judged only by whether size changed during removeEntry.
        return originalSize != size
    }

    override fun clear() {
        this.node = TrieNode.empty()
        mapSize = 0
        modCount += 1
    }
}
