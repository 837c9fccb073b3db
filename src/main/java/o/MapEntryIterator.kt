package o

/**
 * A mutable iterator over the values of a [BackingMap].
 */
internal class MapEntryIterator<K, V>(map: BackingMap<K, V>, iterator: Iterator<Map.Entry<K, V>>) :
    BaseEntryIterator<K, V>(map, iterator), MutableIterator<V> {

    override fun next(): V {
        // Read the pending entry before advance() moves on; advance() then keeps it as lastEntry
        // for remove().
        val entry = currentEntry() ?: throw IllegalStateException()
        advance()
        return entry.value
    }
}
