package com.prirero.android.fragments

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * scrollToTop pairs this scroller with target position 0 to reach the first item.
 */
internal class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    // Fixed snap preference for scrolling to the top.
    override fun getVerticalSnapPreference() = -1

}
