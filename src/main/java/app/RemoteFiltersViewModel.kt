/*
 * Loads the filter options for a navigation document's remote data source and exposes them as a
 * read-only state flow. On creation it fetches options for the configured filter names. It then
 * seeds selections from the repository's saved ones for the same source path and publishes one
 * ready state.
 */
package app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.NavDoc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class RemoteFiltersViewModel(
    private val doc: NavDoc,
    val repository: RemoteFiltersRepository = RepositoryProvider.remoteFiltersRepository(),
) : ViewModel() {
    /**
     * A missing or non-String value falls back to an empty path, which is still passed to
     * fetchFilters.
     */
    private val path: String = doc.remoteDsFilters?.get("path") as? String ?: ""
    val remotePath = doc.remoteDs?.get("path") as? String ?: ""

    /**
     * Starts out loading, and stays loading if the filter list is absent or the fetch returns
     * null, because neither case emits again.
     */
    val mutableState = MutableStateFlow(RemoteFiltersViewState(loading = true))
    val state = mutableState.asStateFlow()
    var loaded = false
    var selections = mutableMapOf<String, List<String>>()
    var filtersChanged = false

    init {
        viewModelScope.launch {
            val filters = doc.remoteDsFilters?.get("filters") as? List<String> ?: return@launch
            mutableState.emit(RemoteFiltersViewState(loading = true))
            val result = repository.fetchFilters(path, filters)
            // Start from the selections previously saved for this data source
            val current = repository.savedSelections.value[remotePath] ?: FiltersData(emptyMap())
            // Replaces any earlier selections with a copy, so later edits leave the repository's
            // saved map untouched.
            selections = current.filters.toMutableMap()
            result?.let {
                val current = FiltersData(selections.toMutableMap())
                mutableState.emit(
                    RemoteFiltersViewState(
                        loading = false,
                        filters = it.filters,
                        selectedFilters = current.filters,
                        expandAll = true,
                    ),
                )
            }
        }
    }

    class Factory(private val doc: NavDoc) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            RemoteFiltersViewModel(doc) as T
    }
}
