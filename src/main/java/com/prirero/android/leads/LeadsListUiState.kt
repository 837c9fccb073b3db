package com.prirero.android.leads

/**
 * Only title has no default, so it is always required. Everything else starts idle, outside search
 * mode, with empty lists and no events.
 */
data class LeadsListUiState(
    val refreshing: Boolean = false,
    val loading: Boolean = false,
    val title: String,
    val isSelectionEnabled: Boolean = false,
    val myLeadsTotal: Int = 0,
    val otherLeadsTotal: Int = 0,
    val isInSearchMode: Boolean = false,
    val searchTerm: String? = null,
    val searchResults: List<Lead> = emptyList(),
    val showDeleteBlock: Boolean = false,
    val shouldShowUserInitials: Boolean = false,
    val events: List<LeadsListEvent> = emptyList()
)
