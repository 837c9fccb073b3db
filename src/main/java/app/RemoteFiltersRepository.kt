package app

import android.net.Uri
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import o.UserInfoDeserializer

/**
 * The filters of the remote data sources: the options a source offers for its filter names, from
 * the event's node, and the selections saved per source path, which its paginated list loads with.
 */
class RemoteFiltersRepository(private val networkClient: UserInfoDeserializer) {

    private val selections = MutableStateFlow<Map<String, FiltersData>>(emptyMap())
    val savedSelections: StateFlow<Map<String, FiltersData>> = selections.asStateFlow()

    /**
     * GETs {node}/api/v1/eid/{eid}/{path}?filters=a,b; the answer holds each filter's options under
     * its name. Null without an event or when the request fails.
     */
    suspend fun fetchFilters(path: String, filters: List<String>): FiltersData? {
        if (!networkClient.isEventInitialized) return null
        val event = networkClient.event
        val url = Uri.parse(event.nodeUrl + "/api/v1/eid/" + event.eid).buildUpon()
            .appendEncodedPath(path.removePrefix("/"))
            .appendQueryParameter("filters", filters.joinToString(","))
            .build().toString()
        val answer = (networkClient.fetch(url) as? NetworkResult.Success)?.data ?: return null
        return FiltersData(filters.associateWith { name -> (answer[name] as? List<*>)?.map { it.toString() } ?: emptyList() })
    }

    fun set(key: String, value: FiltersData) = selections.update { it + (key to value) }

    fun clear(key: String) = selections.update { it - key }
}
