/*
 * Reads the pager's page count anew on each invocation.
 */
package com.prirero.android.leads

import com.google.accompanist.pager.PagerState

internal class LeadsTabsPageCount(private val pagerState: PagerState) : () -> Int {
    override fun invoke() = pagerState.pageCount
}
