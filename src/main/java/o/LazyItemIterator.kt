package o

/**
 * Iterates the keys of a LazyKeyIndexMap for LazyKeyToIndexSet.
 */
class LazyItemIterator<K, V>(map: LazyKeyIndexMap<K, V>) :
    LazyMapBaseIterator<K, V, K>(
        map,
        // fixed pool of 8 item iterators handed to the base iterator
        Array(8) {
            LazyItemContentImpl()
        }
    ) {
}
