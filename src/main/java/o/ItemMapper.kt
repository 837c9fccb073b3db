package o

import kotlin.jvm.internal.Lambda

/**
 * Maps a list position to the value the given function computes for the item at that position
 */
class ItemMapper<T>(
    private val mapper: (T) -> Any?,
    private val items: List<T>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Position must lie within items; the mapper runs again on every call.
     */
    override operator fun invoke(position: Int): Any? {
        return mapper(items[position])
    }
}
