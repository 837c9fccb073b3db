/*
 * Image-load listener that tints the loaded drawable and stores it as SwipeCallback's leftIcon,
 * drawn during leftward swipes; a null result stores null.
 */
package com.prirero.android.fragments

import android.graphics.drawable.Drawable

import o.ImageLoader

internal class LeftIconTarget(
    private val tint: Int,
    private val fragment: SwipeCallback,
) : ImageLoader.Listener() {

    override fun onLoadingComplete(resource: Drawable?) {
        super.onLoadingComplete(resource)
        resource?.setTint(tint)

        fragment.leftIcon = resource
    }

}
