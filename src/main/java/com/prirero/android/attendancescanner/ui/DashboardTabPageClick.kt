/*
 * Handles a dashboard tab click by launching a coroutine in the given scope that moves the pager
 * to this tab's page index.
 */
package com.prirero.android.attendancescanner.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.accompanist.pager.PagerState

internal class DashboardTabPageClick(
    private val scope: CoroutineScope,
    private val listPagerState: PagerState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // scrollToPage suspends, so it has to run inside a coroutine, not directly in the click
        // callback.
        scope.launch {
            listPagerState.scrollToPage(index)
        }
    }
}
