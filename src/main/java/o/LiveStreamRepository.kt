/*
 * Declares a store that selects, loads, fetches and updates live streams, exposing the current
 * stream as a StateFlow and update and refresh signals as SharedFlows.
 */
package o

import com.prirero.android.domain.model.livestream.LiveStreamRepositoryObject
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface LiveStreamRepository {
    fun select(id: String)

    fun liveStream(): StateFlow<LiveStreamRepositoryObject?>

    fun updates(): SharedFlow<Boolean>
    fun refreshing(): SharedFlow<Boolean>
    fun load(id: String): Any
    suspend fun fetchStreams(id: List<String>): NetworkResult<*>
    suspend fun update(sessionId: String, liveStream: Boolean): NetworkResult<*>
    fun clear()
}
