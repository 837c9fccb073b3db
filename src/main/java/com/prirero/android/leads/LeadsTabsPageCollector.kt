/*
 * Passes each emitted pager page index to the fragment's onPageSelected.
 */
package com.prirero.android.leads

import kotlinx.coroutines.flow.FlowCollector

internal class LeadsTabsPageCollector(private val fragment: LeadsListFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = fragment.onPageSelected(value)
}
