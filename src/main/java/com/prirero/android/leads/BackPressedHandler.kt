/*
 * Wraps a no-argument action as a handler for a back-press callback.
 */
package com.prirero.android.leads

import androidx.activity.OnBackPressedCallback

/**
 * Forwards a back press to [onBackPressed].
 */
internal class BackPressedHandler(
    private val onBackPressed: () -> Unit,
) : (OnBackPressedCallback) -> Unit {

    override fun invoke(callback: OnBackPressedCallback) {
        // The callback argument is ignored, so every back press runs the same action.
        onBackPressed()
    }
}
