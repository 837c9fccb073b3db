package com.prirero.android.utils.image

import android.widget.ImageView

/**
 * A theme's or a row's image "scale_mode" and the ImageView scale type it stands for.
 */
enum class ScaleMode(private val value: String, val scaleType: ImageView.ScaleType) {
    Fill("fill", ImageView.ScaleType.FIT_XY),
    AspectFit("aspect_fit", ImageView.ScaleType.FIT_CENTER),
    AspectFill("aspect_fill", ImageView.ScaleType.CENTER_CROP),
    Center("center", ImageView.ScaleType.CENTER);

    companion object {
        /** An unknown or missing mode fills the view keeping the image's aspect. */
        @JvmStatic
        fun fromString(value: String?): ScaleMode = values().firstOrNull { it.value == value } ?: AspectFill
    }
}
