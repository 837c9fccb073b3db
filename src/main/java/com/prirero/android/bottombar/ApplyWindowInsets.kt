/*
 * Defines an insets handler that can be called as a three-argument function. Its body is empty, so
 * views passed to it keep their current padding.
 */
package com.prirero.android.bottombar

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.internal.ViewUtils.RelativePadding

internal object ApplyWindowInsets : (View, WindowInsetsCompat, RelativePadding) -> Unit {

    override fun invoke(view: View, insets: WindowInsetsCompat, material: RelativePadding) {
        // insets are intentionally not applied
    }
}
