/*
 * Runs a participant search through the owner's script executor and passes the first result list
 * back to the owner, together with the term that produced it.
 */
package o

import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo

import kotlinx.coroutines.flow.firstOrNull

class ParticipantSearchTask(private val searchTerm: String?, private val owner: ChatParticipantSearch) {

    /**
     * Only the first emission is used, and a flow that ends without emitting leaves the owner
     * untouched.
     */
    suspend fun run() {
        // A null term is sent to the script as an empty string, yet null is still what reaches
        // updateSearchResults.
        val params = mapOf("searchTerm" to (searchTerm ?: ""))
        val appScriptInfo = AppScriptInfo("chats/participants_search", params)

        val executor: AppScriptsExecutor = owner.executor

        // Results are kept as raw maps and converted by the caller.
        executor.executeAppScriptFlow<List<Map<String, Any?>>>(appScriptInfo)
            .firstOrNull()
            ?.let { result ->
                owner.updateSearchResults(searchTerm, result)
            }
    }

}
