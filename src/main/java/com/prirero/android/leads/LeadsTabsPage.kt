/*
 * Reads the current page from pagerState.effectTypeIsVoIP as a Number and returns it as an Int. It
 * throws ClassCastException if the held value is not of that type.
 */
package com.prirero.android.leads

import o.getRecords
import o.r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU

internal class LeadsTabsPage(
    private val pagerState: getRecords
) : () -> Int {
    override fun invoke(): Int {
        return ((pagerState.effectTypeIsVoIP as r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU<*>)
            .native_onBookmarkMouseUpEvent() as Number).toInt()
    }
}
