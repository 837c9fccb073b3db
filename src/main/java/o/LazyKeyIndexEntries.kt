/*
 * Presents a LazyKeyIndexMap's entries as a live set whose size, clear, removal and iteration go
 * straight to the map, while adding throws.
 */
package o

class LazyKeyIndexEntries<K, V>(private val map: LazyKeyIndexMap<K, V>) :
    LazyScrollableStateAdapter() {
    override fun add(element: MutableMap.MutableEntry<K, V>) =
        throw UnsupportedOperationException()

    override fun clear() = map.clear()

    override fun iterator() = EntryIterator(map)

    override fun removeEntry(entry: Map.Entry<K, V>) =
        map.remove(entry.key, entry.value)

    override val size: Int
        get() = map.size

    override fun containsEntry(entry: Map.Entry<K, V>): Boolean {
        val value = map[entry.key]
        return if (value != null) {
            value == entry.value
        } else {
            // A null lookup can mean a stored null or a missing key, so containsKey tells them
            // apart.
            entry.value == null && map.containsKey(entry.key)
        }
    }
}
