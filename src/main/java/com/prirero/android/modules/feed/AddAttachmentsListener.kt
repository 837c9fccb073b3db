/*
 * Image loading callback for an attachment icon: a loaded drawable is shown in it as a bitmap, and
 * a failed load hides the icon.
 */
package com.prirero.android.modules.feed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import o.CameraImageHelper
import o.ImageLoader

internal class AddAttachmentsListener(
    private val attachmentIcon: ImageView,
) : ImageLoader.ImageLoadingListener() {

    override fun onLoadingFailed(ex: Exception) {
        attachmentIcon.visibility = View.GONE
    }

    override fun onLoadingComplete(drawable: Drawable) {
        attachmentIcon.setImageBitmap(CameraImageHelper.drawableToBitmap(drawable))
    }
}
