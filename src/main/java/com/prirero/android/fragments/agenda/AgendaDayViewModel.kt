/*
 * Exposes one agenda day as a paged stream of rows. The page size comes from the firstPage map. A
 * Pager creates a fresh SessionsPagingSource from the same provider, first page and offline flag
 * whenever it needs one. cachedIn keeps the loaded pages in viewModelScope so later collectors
 * reuse them.
 */
package com.prirero.android.fragments.agenda

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import kotlinx.coroutines.flow.Flow

class AgendaDayViewModel(
    val agendaProvider: AgendaProvider,
    val firstPage: Map<String, Any>,
    val isInOfflineMode: Boolean
) : ViewModel() {

    /**
     * A limit of 40 gives a prefetch distance of 10 and an initial load of 40. A Long, a String or
     * a missing limit gives 50. Any value below 4 gives a prefetch distance of 0, which
     * PagingConfig rejects while placeholders are off.
     */
    val pageSize = (firstPage["limit"] as? Int) ?: 50

    val flow: Flow<PagingData<BaseAgendaRowInfo>> = Pager(
        config = PagingConfig(pageSize = pageSize, prefetchDistance = pageSize / 4, enablePlaceholders = false, initialLoadSize = pageSize),
        pagingSourceFactory = { SessionsPagingSource(agendaProvider, firstPage, isInOfflineMode) }
    ).flow.cachedIn(viewModelScope)

    class Factory(private val agendaProvider: AgendaProvider, private val firstPage: Map<String, Any>, private val isInOfflineMode: Boolean) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so asking for another ViewModel type fails only when the
            // caller uses the result.
            return AgendaDayViewModel(agendaProvider, firstPage, isInOfflineMode) as T
        }
    }
}
