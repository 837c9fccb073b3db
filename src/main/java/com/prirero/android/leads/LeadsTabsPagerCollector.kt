package com.prirero.android.leads

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import o.PagerState

internal class LeadsTabsPagerCollector(
    private val pagerState: PagerState,
    private val fragment: LeadsListFragment,
) : suspend CoroutineScope.() -> Unit {
    /**
     * snapshotFlow emits the first current page, then only changed values, each passed to
     * onPageSelected.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        snapshotFlow { pagerState.currentPage }
            .collect(LeadsTabsPageCollector(fragment))
    }
}
