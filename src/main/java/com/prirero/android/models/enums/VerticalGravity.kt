package com.prirero.android.models.enums

import android.widget.RelativeLayout

/**
 * A theme's "alignment_vertical" and the RelativeLayout rule that places a view so.
 */
enum class VerticalGravity(private val dbString: String, val alignmentRule: Int) {
    TOP("top", RelativeLayout.ALIGN_PARENT_TOP),
    CENTER("center", RelativeLayout.CENTER_VERTICAL),
    BOTTOM("bottom", RelativeLayout.ALIGN_PARENT_BOTTOM);

    companion object {
        /** An unknown or missing alignment centers the view. */
        @JvmStatic
        fun fromDbStrig(value: String?): VerticalGravity =
            values().firstOrNull { it.dbString.equals(value, ignoreCase = true) } ?: CENTER
    }
}
