package com.prirero.android.models.enums

import android.view.Gravity

/**
 * A theme's text "alignment" and the gravity it gives a text view.
 */
enum class TextGravity(private val dbString: String, val gravity: Int) {
    LEFT("left", Gravity.START or Gravity.CENTER_VERTICAL),
    CENTER("center", Gravity.CENTER),
    RIGHT("right", Gravity.END or Gravity.CENTER_VERTICAL),
    UNDEFINED("", Gravity.NO_GRAVITY);

    companion object {
        /** An unknown or missing alignment is UNDEFINED: the view keeps its gravity. */
        @JvmStatic
        fun fromDbStrig(value: String?): TextGravity =
            values().firstOrNull { it != UNDEFINED && it.dbString.equals(value, ignoreCase = true) } ?: UNDEFINED
    }
}
