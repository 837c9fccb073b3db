/*
 * Sealed Throwable hierarchy with three singleton cases, so a when over it can be exhaustive.
 */
package com.prirero.android.fragments.paginatedlist

sealed class PaginatedListError : Throwable() {
    object NoData: PaginatedListError()
    object NoResultsForFilters: PaginatedListError()
    object NoResultsForSearchQuery: PaginatedListError()
}
