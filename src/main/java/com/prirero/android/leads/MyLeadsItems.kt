/*
 * Adds one lazy-list row per paged my-lead to a LazyListScope and hands each row to
 * MyLeadsRowContent, together with its index, the paging items, the fragment and the screen state.
 */
package com.prirero.android.leads

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems

class MyLeadsItems(
    private val leads: LazyPagingItems<Lead.MyLead>,
    private val fragment: LeadsListFragment,
    private val screenState: LeadsListUiState
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            leads.itemCount,
            itemContent = { index ->
                MyLeadsRowContent(index, leads, fragment, screenState)
            }
        )
    }
}
