/*
 * Turns an in-memory drawable into a fetch result. When a check says conversion is needed, it
 * rasterizes the drawable into a bitmap drawable using the request's config, size and scale;
 * otherwise it passes the drawable through unchanged. The source is always reported as memory.
 */
package o

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.decode.DataSource

/**
 * A [ImageFetcher] that converts [Drawable]s into [ImageFetchResult]s.
 */
class DrawableFetcher(
    private val drawable: Drawable,
    private val options: ImageOptions
) : ImageFetcher {

    override suspend fun fetch(): ImageFetchResult {
        val applyRoundMask = DrawableChecks.needsBitmapConversion(drawable)
        val output = if (applyRoundMask) {
            val input = BitmapTransformer.transform(
                drawable,
                options.config,
                options.size,
                options.scale,
                options.allowInexactSize
            )
            BitmapDrawable(options.context.resources, input)
        } else {
            drawable
        }
        return DrawableFetchResult(output, applyRoundMask, DataSource.MEMORY)
    }

    class Factory : ImageFetcher.Factory {
        override fun create(data: Any, options: ImageOptions): ImageFetcher {
            // The unchecked cast throws ClassCastException if data is not a Drawable.
            return DrawableFetcher(data as Drawable, options)
        }
    }
}
