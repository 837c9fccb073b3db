/*
 * Holds two maps that pair each key with a value in both directions; remove deletes a pair from
 * both.
 */
package o

class BiMapRegistry {
    val forward = mutableMapOf<BoxMeasureKey, ColumnAlignValue>()
    val backward = mutableMapOf<ColumnAlignValue, BoxMeasureKey>()

    fun remove(id: BoxMeasureKey) {
        forward[id]?.let {
            backward.remove(it)
        }
        forward.remove(id)
    }

    class Marker
}
