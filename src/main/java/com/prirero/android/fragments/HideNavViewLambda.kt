package com.prirero.android.fragments

import android.view.View
import o.NavViewHolder

internal class HideNavViewLambda(private val fragment: CarouselNavFragment) {
    /**
     * The slide list is ignored; a missing nav view or binding makes this a no-op.
     */
    suspend operator fun invoke(list: List<Map<String, Any?>>) {
        // Hide the loading view once the slides have been loaded
        (fragment.navView as NavViewHolder?)?.binding()?.loadingView?.visibility = View.GONE
    }
}
