package common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/** Icons of feed actions, loaded as drawables and drawn as bitmaps. */
object IconUtils {
    /** The icon as a bitmap; null when the drawable has no size to draw. */
    @JvmStatic
    fun getIcon(drawable: Drawable): Bitmap? =
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) null else drawable.toBitmap()
}
