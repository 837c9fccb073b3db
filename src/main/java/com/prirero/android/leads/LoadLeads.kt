/*
 * Asks both paging lists to reload from their sources, my leads first, then other leads.
 */
package com.prirero.android.leads

import androidx.paging.compose.LazyPagingItems

internal suspend fun loadLeads(
    myLeads: LazyPagingItems<Lead.MyLead>,
    otherLeads: LazyPagingItems<Lead.OtherLead>
) {
    myLeads.refresh()
    otherLeads.refresh()
}
