package common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.FiltersData
import app.RemoteFiltersRepository
import app.RepositoryProvider
import com.prirero.android.models.navdoc.DecoratedNavDoc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import o.DatadogUserInfoProvider
import o.PaginatedListViewState
import o.RemotePagingSource
import o.UserInfoDeserializer

/**
 * The paginated list's state: the pages of the document's remote data source ("remote_ds" path)
 * for the current search query and the filters the filters screen saved for that source. A new
 * query, new filters or a reload invalidate the pages; the list then loads them again.
 */
class PaginatedListViewModel(
    private val navDoc: DecoratedNavDoc,
    private val networkClient: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    repository: RemoteFiltersRepository = RepositoryProvider.remoteFiltersRepository(),
) : ViewModel() {

    private val path = navDoc.remoteDs?.get("path") as? String ?: ""

    private val mutableQuery = MutableStateFlow("")
    val query: StateFlow<String> = mutableQuery.asStateFlow()

    val filterState: StateFlow<FiltersData> = repository.savedSelections
        .map { it[path] ?: FiltersData(emptyMap()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, repository.savedSelections.value[path] ?: FiltersData(emptyMap()))

    val refreshEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val reloadEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val invalidations: Flow<Unit> = merge(query.drop(1), filterState.drop(1), reloadEvents).map { }

    /** A pull shows the refresh indicator until the reload it asked for is under way. */
    val refreshing: Flow<Boolean> = merge(refreshEvents, invalidations.map { false })

    /** Each load of the list (a new paging source) reads the query and filters of that moment. */
    val pagingUpdates: Flow<PaginatedListViewState> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            RemotePagingSource(navDoc, networkClient, path, query.value, filterState.value.filters)
        }.flow.cachedIn(viewModelScope)
            .map { PaginatedListViewState(data = it) }
            .onStart { emit(PaginatedListViewState(loading = true)) }

    fun updateQuery(query: String) {
        mutableQuery.value = query
    }

    class Factory(private val navDoc: DecoratedNavDoc) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PaginatedListViewModel(navDoc) as T
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
