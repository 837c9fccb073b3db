/*
 * Adds one lazy-list row per search result, each drawn by the fragment's LeadRow. Selection mode
 * and the initials flag come from the screen state, and clicks go to the view model.
 */
package com.prirero.android.leads

import androidx.compose.foundation.lazy.LazyListScope

class SearchResultsItems(
    private val screenState: LeadsListUiState,
    private val fragment: LeadsListFragment
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Count and items come from the same list, so every index stays in range while that list
        // is unchanged.
        scope.items(
            screenState.searchResults.size,
            itemContent = { index ->
                val item = screenState.searchResults[index]
                fragment.LeadRow(
                    lead = item,
                    isSelectionEnabled = screenState.isSelectionEnabled,
                    isFirst = index == 0,
                    onLeadSelected = { fragment.viewModel.onLeadSelected(it) },
                    onLeadClicked = { fragment.viewModel.onLeadClicked(it) },
                    shouldShowUserInitials = screenState.shouldShowUserInitials
                )
            }
        )
    }
}
