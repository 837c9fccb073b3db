package com.prirero.android.bottombar

import android.view.View
import androidx.core.view.WindowInsetsCompat
import common.BottomBarViewArgs

/**
 * No-op callback: the view's padding is left as it is for every insets change.
 */
internal object ApplyWindowInsets : (View, WindowInsetsCompat, BottomBarViewArgs) -> Unit {

    override fun invoke(view: View, insets: WindowInsetsCompat, material: BottomBarViewArgs) {
        // insets are intentionally not applied
    }
}
