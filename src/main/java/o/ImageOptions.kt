/*
 * Image loading settings with default values, plus a mutable Runnable slot and a factory that
 * builds ModelLoaderImpl instances.
 */
package o

import android.content.Context
import coil.decode.ExifOrientationPolicy
import com.bumptech.glide.Glide

/**
 * Image loading options; each one has a default value.
 */
class ImageOptions(
    val addLastModifiedToFileCacheKey: Boolean = true,
    val networkObserverEnabled: Boolean = true,
    val respectCacheHeaders: Boolean = true,
    val bitmapFactoryMaxParallelism: Int = 4,
    val bitmapFactoryExifOrientationPolicy: ExifOrientationPolicy = ExifOrientationPolicy.RESPECT_PERFORMANCE
) {
    /**
     * Mutable holder whose runnable stays null until it is assigned.
     */
    class RunnableHolder {
        var runnable: Runnable? = null
    }

    class DefaultFactory : RequestRetriever.Factory {
        override fun create(
            glide: Glide,
            model: LoadRequest,
            target: ImageTarget,
            context: Context
        ): ModelLoader {
            // Every call builds a new ModelLoaderImpl from the given Glide, request, target and
            // context.
            return ModelLoaderImpl(glide, model, target, context)
        }
    }
}
