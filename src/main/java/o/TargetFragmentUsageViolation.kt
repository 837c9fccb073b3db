/*
 * Carries a load result's optional drawable, its request and the thrown error.
 */
package o

import android.graphics.drawable.Drawable

data class TargetFragmentUsageViolation(@JvmField val drawable: Drawable?, @JvmField val request: LoadRequest, @JvmField val throwable: Throwable) : LoadResult() {
    override fun drawable() = drawable
    override fun request() = request
}
