/*
 * Sends a POST request, then emits the stored response for it from the local database. If caching
 * is on and the request returns a non-null result, it streams each distinct change of that row as
 * a decoded map. Otherwise it emits one decoded read, or nothing when no row exists. Rows are
 * keyed by url, the headers' hash code and, once the event is initialized, its app id.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

class PostRequestFlowLambda(
        private val cached: Boolean,
        private val companion: UserInfoDeserializer,
        private val url: String,
        private val headers: Map<String, Any>,
        private val reference: TypeReference<Map<String, Any>>,
        private val body: Map<String, Any>
) {

    val invoke: suspend (FlowCollector<Any>) -> Unit = { collector ->
        runCatching { companion.request("POST", url, headers, body, cached) }
                .getOrNull()
                .run {
                    // runCatching turns a thrown failure into null, so a failed request and a null
                    // result both take the single-read branch below.
                    if (cached && this != null) {
                        // Keep emitting the cached response for this request whenever it changes
                        JsonDecodingFlow(
                                MappedStringFlow(
                                        companion.db.getPrireRoDao()
                                                .getResponseFlow(url, headers.hashCode(),
                                                        if (companion.isEventInitialized) companion.event.getAppEIDPID() else "")
                                                .distinctUntilChanged()
                                ),
                                StringMapTypeReference()
                        )
                                .flowOn(companion.dispatcher).also {
                                    // emitAll suspends for as long as the database flow keeps
                                    // emitting, and the upstream work runs on the companion's
                                    // dispatcher.
                                    collector.emitAll(it)
                                }
                    } else {
                        // Fall back to a single read of the cached response
                        companion.db.getPrireRoDao().getResponse(url, headers.hashCode(),
                                if (companion.isEventInitialized) companion.event.getAppEIDPID() else "")?.let {
                            collector.emit(UserInfoDeserializer.mapper().readValue(it.responseJson, reference))
                        }
                    }
                }
    }
}
