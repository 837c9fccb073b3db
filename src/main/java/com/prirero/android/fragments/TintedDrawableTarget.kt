/*
 * Load listener that tints the loaded drawable with a fixed color and then hands it to its
 * IconLoader through onDrawableLoaded.
 */
package com.prirero.android.fragments

import android.graphics.drawable.Drawable
import o.GesturesListener

class TintedDrawableTarget internal constructor(
    private val tint: Int,
    private val owner: ListNavFragment.IconLoader
) : GesturesListener.DrawableLoadListener() {
    override fun onLoadingComplete(resource: Drawable?) {
        super.onLoadingComplete(resource)
        // Tinting is skipped when no drawable arrived, but the null is still forwarded.
        resource?.setTint(tint)
        ListNavFragment.IconLoader.onDrawableLoaded(owner, resource)
    }
}
