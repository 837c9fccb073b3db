/*
 * Collects Int values from a flow and calls onPageChanged on the fragment's view model for each
 * one, ignoring the value itself.
 */
package com.prirero.android.leads

import kotlinx.coroutines.flow.FlowCollector

internal class LeadsTabsCollector(
    private val fragment: LeadsListFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        fragment.viewModel.onPageChanged()
    }
}
