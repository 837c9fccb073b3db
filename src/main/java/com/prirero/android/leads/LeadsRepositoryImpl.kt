/*
 * Fetches leads through the app script executor, either as a page of the list filtered by who
 * scanned them or as a search result set, and keeps a running total per owner in a state flow.
 * Each call builds a parameter map, runs one script call and takes its first emission. On failure
 * it reports through the callback and returns an empty result. Only the list call updates the
 * counts; search leaves them unchanged.
 */
package com.prirero.android.leads

import com.fasterxml.jackson.module.kotlin.convertValue
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import o.DatadogUserInfoProvider
import timber.log.Timber

class LeadsRepositoryImpl : LeadsRepository {

    companion object {
        const val KEY_LEADS = "leads"
        const val KEY_CURSOR = "cursor"

        private const val KEY_SCANNED_BY = "scanned_by"
        private const val KEY_TOTAL = "total"
        private const val KEY_SEARCH = "search"
        private const val KEY_ME = "me"
        private const val KEY_OTHERS = "others"

        private const val LEADS_LIST_ENDPOINT = "leads/list-leads"
        private const val LEADS_SEARCH_ENDPOINT = "leads/search-leads"
    }

    enum class LeadsType {
        Mine, Others;

        /**
         * Maps each type to the scanned_by value sent to the list endpoint, which is also the
         * value matched in search results.
         */
        fun string(): String {
            return when (this) {
                Mine -> KEY_ME
                Others -> KEY_OTHERS
            }
        }
    }

    /**
     * Both counts start at zero, and each one changes only when a list load of that type returns
     * an integer total.
     */
    private val _leadsCountFlow: MutableStateFlow<LeadsCount> = MutableStateFlow(LeadsCount(0, 0))
    override val leadsCountFlow: StateFlow<LeadsCount> = _leadsCountFlow.asStateFlow()

    override suspend fun loadLeadsList(
        cursor: String?,
        type: LeadsType,
        onError: () -> Unit,
    ): Map<String, Any> {
        // A null or empty cursor is dropped, so the first page sends only scanned_by; for example,
        // cursor "" with Others gives {scanned_by=others}.
        val parameters: Map<String, String> = listOfNotNull(
            KEY_SCANNED_BY to type.string(),
            cursor?.takeUnless { it.isEmpty() }?.let { KEY_CURSOR to it },
        ).toMap()
        val scriptInfo = AppScriptInfo(LEADS_LIST_ENDPOINT, parameters)
        val leadsResult = DatadogUserInfoProvider.appScriptsExecutor
            .executeAppScriptFlow<Map<String, Any>>(scriptInfo)
            .catch {
                Timber.e(it)
                // The flow then completes without emitting, so firstOrNull yields null and the
                // caller gets an empty map.
                onError()
            }.firstOrNull()
        // Update count data, keeping the previous count when the response carries no total
        _leadsCountFlow.update { curValue ->
            when (type) {
                // If the total is missing or not an Int (for example, a Long or Double), the
                // previous count stays.
                LeadsType.Mine -> curValue.copy(mine = leadsResult?.get(KEY_TOTAL) as? Int ?: curValue.mine)
                LeadsType.Others -> curValue.copy(others = leadsResult?.get(KEY_TOTAL) as? Int ?: curValue.others)
            }
        }
        return leadsResult ?: emptyMap()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun searchLeads(searchTerm: String, onError: () -> Unit): List<Lead> {
        val parameters: Map<String, String> = mapOf(
            KEY_SEARCH to searchTerm,
        )
        val scriptInfo = AppScriptInfo(LEADS_SEARCH_ENDPOINT, parameters)
        val leadsResult = DatadogUserInfoProvider.appScriptsExecutor
            .executeAppScriptFlow<Map<String, Any>>(scriptInfo)
            .catch {
                Timber.e(it)
                onError()
            }.firstOrNull()
        // Sorting on whether a lead is a MyLead puts false first, so others' leads come before the
        // user's own; sortedWith is stable, so server order is kept within each group.
        return (leadsResult?.get(KEY_LEADS) as? List<Map<String, Any>>)
            ?.let {
                val leads = mutableListOf<Lead>()
                it.forEach { leadMap ->
                    val lead = when (leadMap[KEY_SCANNED_BY] as? String) {
                        KEY_ME -> ObjectMapperFactory.getMapper().convertValue<Lead.MyLead>(leadMap)
                        KEY_OTHERS -> ObjectMapperFactory.getMapper().convertValue<Lead.OtherLead>(leadMap)
                        else -> null
                    }
                    if (lead != null) {
                        leads.add(lead)
                    }
                }
                leads
            }?.sortedWith(
                compareBy({ it is Lead.MyLead }),
            ) ?: emptyList()
    }
}
