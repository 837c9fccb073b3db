/*
 * Serves an in-memory Bitmap as an item by wrapping it in a BitmapDrawable built with the
 * context's resources, and marks the result as coming from memory.
 */
package app

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class BitmapItem(
    private val bitmap: Bitmap,
    private val options: ItemOptions
) : ItemFetcher {
    override suspend fun fetch(): ItemResult {
        val drawable = BitmapDrawable(options.context.resources, bitmap)
        return DrawableItemResult(
            drawable,
            false,
            coil.decode.DataSource.MEMORY
        )
    }

    class Factory : ItemFetcher.Factory {
        override fun create(data: Any, options: ItemOptions): ItemFetcher {
            // The cast assumes only Bitmap data reaches this factory. Any other type throws
            // ClassCastException.
            return BitmapItem(data as Bitmap, options)
        }
    }
}
