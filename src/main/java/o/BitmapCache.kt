package o

import android.graphics.Bitmap
import coil.memory.MemoryCache

/**
 * Keyed by coil's MemoryCache.Key; each entry keeps the caller's extras and size alongside the
 * bitmap.
 */
interface BitmapCache {

    /**
     * Returns the value cached for [key], or null if there is none.
     */
    operator fun get(key: MemoryCache.Key): MemoryCache.Value?

    /**
     * Stores [bitmap] with its [extras] and [size] under [key].
     */
    operator fun set(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>,
        size: kotlin.Int
    )

    /**
     * Releases memory according to [level].
     */
    fun trimMemory(level: kotlin.Int)
}
