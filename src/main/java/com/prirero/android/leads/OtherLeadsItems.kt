/*
 * Adds one lazy-list row per paged other-lead, each drawn by the fragment's LeadRow with selection
 * turned off. Selections and clicks on a row go to the fragment's view model.
 */
package com.prirero.android.leads

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems

class OtherLeadsItems(
    private val leads: LazyPagingItems<Lead.OtherLead>,
    private val fragment: LeadsListFragment,
    private val shouldShowUserInitials: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Only index 0 gets isFirst true, and the initials flag is fixed when the object is built
        // rather than read from screen state.
        scope.items(
            leads.itemCount,
            itemContent = { index ->
                // Items that are not loaded yet render nothing.
                val item = leads[index] ?: return@items
                fragment.LeadRow(
                    lead = item,
                    isSelectionEnabled = false,
                    isFirst = index == 0,
                    onLeadSelected = { fragment.viewModel.onLeadSelected(it) },
                    onLeadClicked = { fragment.viewModel.onLeadClicked(it) },
                    shouldShowUserInitials = shouldShowUserInitials
                )
            }
        )
    }
}
