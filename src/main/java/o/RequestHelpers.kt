/*
 * Holds shared request defaults and two helpers for image requests. resolveDrawable picks a
 * drawable in a fixed order of preference. usesInexactSize decides from a request's precision
 * whether the loaded image may differ from the requested size.
 */
package o

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.size.Precision

object RequestHelpers {

    private val defaults = SharedDefaults()

    fun sharedDefaults(): SharedDefaults {
        return defaults
    }

    fun resolveDrawable(
        request: ImageRequest,
        previewDrawable: Drawable?,
        drawableResId: Int?,
        errorStateDrawable: Drawable?
    ): Drawable? {
        // Order: the given drawable wins; otherwise a resource id is resolved, with 0 giving null;
        // only when no id is given does the error drawable apply.
        return previewDrawable ?: if (drawableResId != null) {
            if (drawableResId == 0) null else DrawableResolver.resolve(request.context, drawableResId)
        } else {
            errorStateDrawable
        }
    }

    /** Whether [request] may be served at an inexact size, based on its precision. */
    fun usesInexactSize(request: ImageRequest): Boolean {
        return when (request.precision) {
            Precision.EXACT -> false
            Precision.INEXACT -> true
            // Automatic is inexact when there is no placeholder and the default size resolver is
            // used, or when an ImageView target is also the resolver's view.
            Precision.AUTOMATIC -> request.placeholderHolder.placeholder == null && request.sizeResolver is DefaultSizeResolver ||
                request.target is ViewTarget && request.sizeResolver is ViewSizeResolverImpl &&
                request.target.view() is ImageView && request.target.view() === request.sizeResolver.view()
        }
    }
}
