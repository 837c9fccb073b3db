/*
 * Turns a tab click into a coroutine that animates the pager to that tab.
 */
package com.prirero.android.leads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.accompanist.pager.PagerState

internal class LeadsTabSelectClick(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // The click must launch a coroutine here, because the scroll animation suspends and the
        // plain click callback cannot.
        scope.launch {
            LeadsTabSelectAction(pagerState, index).invoke()
        }
    }
}
