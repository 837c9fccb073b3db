/*
 * Every public entry point funnels into enqueue. It builds one Coil request whose success callback
 * first fills the view, when one was given, and then notifies the caller's listener, while
 * failures reach the listener as exceptions. The overloads differ only in listener type, in
 * whether a view is filled, and in an optional target size.
 */
package o

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Loads images from URLs into views, or hands the loaded drawable to a listener (Coil does the
 * loading). A blank URL fails at once.
 */
object ImageLoader {

    /** Told when a load completes or fails. */
    interface LoadingListener {
        /**
         * Both callbacks default to doing nothing, so an implementation overrides only the one it
         * needs.
         */
        fun onLoadingComplete(resource: Drawable) {}

        fun onLoadingFailed(ex: Exception) {}
    }

    abstract class ImageLoadingListener : LoadingListener

    open class Listener {
        open fun onLoadingComplete(drawable: Drawable?) {}

        open fun onLoadingFailed(ex: Exception) {}
    }

    @JvmStatic
    @JvmOverloads
    fun load(url: String?, imageView: ImageView?, listener: LoadingListener? = null) {
        // Without a view the call returns at once, and the listener hears neither success nor
        // failure.
        imageView ?: return
        enqueue(url, imageView.context, imageView, { listener?.onLoadingComplete(it) }, { listener?.onLoadingFailed(it) })
    }

    @JvmStatic
    fun load(url: String?, context: Context, listener: Listener) {
        enqueue(url, context, null, { listener.onLoadingComplete(it) }, { listener.onLoadingFailed(it) })
    }

    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView) = load(url, imageView)

    @JvmStatic
    fun loadImage(url: String?, context: Context, completionListener: LoadingListener) =
        loadDrawable(url, context, completionListener)

    @JvmStatic
    fun loadDrawable(url: String?, context: Context, listener: LoadingListener) {
        enqueue(url, context, null, { listener.onLoadingComplete(it) }, { listener.onLoadingFailed(it) })
    }

    /** Loads the image at width x height pixels. */
    @JvmStatic
    fun loadDrawable(url: String?, context: Context, width: Int, height: Int, listener: Listener) {
        enqueue(url, context, null, { listener.onLoadingComplete(it) }, { listener.onLoadingFailed(it) }) { size(width, height) }
    }

    @JvmStatic
    fun displayImage(url: String?, imageView: ImageView) = load(url, imageView)

    private fun enqueue(
        url: String?,
        context: Context,
        imageView: ImageView?,
        onComplete: (Drawable) -> Unit,
        onFailed: (Exception) -> Unit,
        configure: ImageRequest.Builder.() -> Unit = {}
    ) {
        // A null or blank URL calls onFailed straight away on the caller's thread, and no request
        // is sent.
        if (url.isNullOrBlank()) {
            onFailed(IllegalArgumentException("no image URL"))
            return
        }
        // The configure block runs after data and target are set, so loadDrawable's size(width,
        // height) is added last. The failure callback drops Coil's own error and reports the URL
        // instead.
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(
                onSuccess = { drawable ->
                    imageView?.setImageDrawable(drawable)
                    onComplete(drawable)
                },
                onError = { onFailed(IllegalStateException("image not loaded: $url")) }
            )
            .apply(configure)
            .build()
        context.imageLoader.enqueue(request)
    }
}
