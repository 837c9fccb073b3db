package com.prirero.android.leads

import o.hasFeature

/**
 * Forwards a back press to [onBackPressed].
 */
internal class BackPressedHandler(
    private val onBackPressed: () -> Unit,
) : (hasFeature) -> Unit {

    /**
     * The callback argument is ignored; every back press goes to onBackPressed.
     */
    override fun invoke(callback: hasFeature) {
        onBackPressed()
    }
}
