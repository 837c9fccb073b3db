/*
 * Holds nullable image-loading settings and gives them value semantics. equals and hashCode both
 * cover all fifteen properties in the same order, so two instances with equal settings compare
 * equal and hash alike. Any property added later must go into both methods, or equal objects could
 * hash differently.
 */
package o

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import coil.request.CachePolicy
import kotlinx.coroutines.CoroutineDispatcher

/**
 * An immutable collection of common image loading options.
 */
class ImageRequestOptions(
    val lifecycle: Lifecycle?,
    val sizeResolver: coil.size.SizeResolver?,
    val scale: coil.size.Scale?,
    val mainDispatcher: CoroutineDispatcher?,
    val ioDispatcher: CoroutineDispatcher?,
    val defaultDispatcher: CoroutineDispatcher?,
    val unconfinedDispatcher: CoroutineDispatcher?,
    val transitionFactory: coil.transition.Transition.Factory?,
    val precision: coil.size.Precision?,
    val config: Bitmap.Config?,
    val allowHardware: Boolean?,
    val allowRgb565: Boolean?,
    val memoryCachePolicy: CachePolicy?,
    val diskCachePolicy: CachePolicy?,
    val networkCachePolicy: CachePolicy?
) {

    override fun equals(other: Any?): Boolean {
        // An identity check skips the property-by-property comparison when both references are the
        // same.
        if (this === other) return true
        // Each property uses ==, which treats two nulls as equal, so instances that leave the same
        // settings unset still match.
        return other is ImageRequestOptions &&
            lifecycle == other.lifecycle &&
            sizeResolver == other.sizeResolver &&
            scale == other.scale &&
            mainDispatcher == other.mainDispatcher &&
            ioDispatcher == other.ioDispatcher &&
            defaultDispatcher == other.defaultDispatcher &&
            unconfinedDispatcher == other.unconfinedDispatcher &&
            transitionFactory == other.transitionFactory &&
            precision == other.precision &&
            config == other.config &&
            allowHardware == other.allowHardware &&
            allowRgb565 == other.allowRgb565 &&
            memoryCachePolicy == other.memoryCachePolicy &&
            diskCachePolicy == other.diskCachePolicy &&
            networkCachePolicy == other.networkCachePolicy
    }

    override fun hashCode(): Int {
        // A null property adds 0, and each step multiplies by 31. If only lifecycle is set, with
        // hash h, the result is h times 31 to the fourteenth power, wrapping on Int overflow.
        var result = lifecycle?.hashCode() ?: 0
        result = 31 * result + (sizeResolver?.hashCode() ?: 0)
        result = 31 * result + (scale?.hashCode() ?: 0)
        result = 31 * result + (mainDispatcher?.hashCode() ?: 0)
        result = 31 * result + (ioDispatcher?.hashCode() ?: 0)
        result = 31 * result + (defaultDispatcher?.hashCode() ?: 0)
        result = 31 * result + (unconfinedDispatcher?.hashCode() ?: 0)
        result = 31 * result + (transitionFactory?.hashCode() ?: 0)
        result = 31 * result + (precision?.hashCode() ?: 0)
        result = 31 * result + (config?.hashCode() ?: 0)
        result = 31 * result + (allowHardware?.hashCode() ?: 0)
        result = 31 * result + (allowRgb565?.hashCode() ?: 0)
        result = 31 * result + (memoryCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (diskCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (networkCachePolicy?.hashCode() ?: 0)
        return result
    }
}
