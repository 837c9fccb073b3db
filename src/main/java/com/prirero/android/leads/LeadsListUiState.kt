/*
 * Holds the leads list screen state as one immutable value. title is the only field without a
 * default, so a state needs just a title and later states can come from copy. Search mode follows
 * searchTerm alone, apart from the isSearching and hasSearched flags.
 */
package com.prirero.android.leads

data class LeadsListUiState(
    val isRefreshing: Boolean = false,
    val loading: Boolean = false,
    val isSearching: Boolean = false,
    val hasSearched: Boolean = false,
    val hasUnscanned: Boolean = false,
    val title: String,
    val isSelectionEnabled: Boolean = false,
    val myLeadsCount: Int = 0,
    val othersLeadsCount: Int = 0,
    val searchTerm: String? = null,
    val searchResults: List<Lead> = emptyList(),
    val showDeleteBlock: Boolean = false,
    val shouldShowUserInitials: Boolean = false,
    val events: List<LeadsListEvent> = emptyList()
) {
    /** A search was asked for (its term is kept) until it is cleared. */
    val isInSearchMode: Boolean get() = searchTerm != null
}
