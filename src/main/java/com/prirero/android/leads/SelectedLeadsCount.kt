package com.prirero.android.leads

import o.r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU

internal class SelectedLeadsCount(
    private val selectedState: r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU<List<String>>
) : () -> Int {

    /**
     * Read at call time, so it follows the current selection. An empty list gives 0.
     */
    override fun invoke(): Int = selectedState.native_onBookmarkMouseUpEvent().size
}
