package o

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory

object ImageLoaderHolder {

    private var imageLoader: ImageLoader? = null
    private var factory: ImageLoaderFactory? = null

    @JvmStatic
    fun get(context: Context): ImageLoader {
        // The read outside the lock may see null; create checks again under the lock.
        return imageLoader ?: create(context)
    }

    // Creates the loader once: from the pending factory, else from an application that is a factory, else with defaults.
    private fun create(context: Context): ImageLoader {
        return synchronized(this) {
            // Checking again means callers that race here all get one instance.
            imageLoader ?: (factory?.newImageLoader()
                ?: (context.applicationContext as? ImageLoaderFactory)?.newImageLoader()
                ?: ImageLoader.Builder(context).build()).also {
                // The factory is cleared after use, so it builds at most one loader.
                factory = null
                imageLoader = it
            }
        }
    }
}
