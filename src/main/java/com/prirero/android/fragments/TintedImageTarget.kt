/*
 * Load listener that tints the loaded drawable with a fixed color and then passes it to its
 * IconLoader through onImageLoaded.
 */
package com.prirero.android.fragments

import android.graphics.drawable.Drawable
import o.GesturesListener

class TintedImageTarget internal constructor(
    private val tint: Int,
    private val owner: ListNavFragment.IconLoader
) : GesturesListener.DrawableLoadListener() {
    override fun onLoadingComplete(resource: Drawable?) {
        super.onLoadingComplete(resource)
        // A null resource skips tinting and is forwarded unchanged to the loader.
        resource?.setTint(tint)
        ListNavFragment.IconLoader.onImageLoaded(owner, resource)
    }
}
