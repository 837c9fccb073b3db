/*
 * Declares a labelled bitmap transform that returns an untyped result, and a drawable transition
 * holding an integer-keyed callback cache.
 */
package o

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface BitmapTransform {

    fun label(): String

    fun process(bitmap: Bitmap, defaults: ImageRequestDefaults): Any
}

interface DrawableTransition : BaseTransition {
    fun drawable(): Drawable

    class Cache {
        @JvmField val entries = mutableMapOf<Int, CoreTextFieldCallback>()
    }
}
