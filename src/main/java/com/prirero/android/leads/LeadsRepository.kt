/*
 * Lead data source: a state flow of lead counts, a suspend call that returns one cursor-keyed page
 * as a raw map, and a suspend search by term.
 */
package com.prirero.android.leads

import kotlinx.coroutines.flow.StateFlow

interface LeadsRepository {

    val leadsCountFlow: StateFlow<LeadsCount>

    suspend fun loadLeadsList(
        cursor: String?,
        leadsType: LeadsRepositoryImpl.LeadsType,
        onError: () -> Unit
    ): Map<String, Any?>

    suspend fun searchLeads(
        searchTerm: String,
        onError: () -> Unit
    ): List<Lead>
}
