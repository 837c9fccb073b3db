/*
 * Suspends while the pager animates to the tab index given at construction.
 */
package com.prirero.android.leads

import com.google.accompanist.pager.PagerState

internal class LeadsTabSelectAction(
    private val pagerState: PagerState,
    private val index: Int,
) {
    suspend fun invoke() = pagerState.animateScrollToPage(page = index)
}
