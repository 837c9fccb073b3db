package com.prirero.android.fragments

import android.content.Context

import common.BaseSmoothScroller

/**
 * scrollToTop pairs this scroller with target position 0 to reach the first item.
 */
internal class TopSmoothScroller(context: Context) : BaseSmoothScroller(context) {

    // Fixed snap preference for scrolling to the top.
    override fun snapPreference() = -1

}
