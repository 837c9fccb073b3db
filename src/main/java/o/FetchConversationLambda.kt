/*
 * Loads a conversation's details from a request-backed database cache and emits them to a flow
 * collector. It first issues a POST through the companion, then builds a cache key from the url,
 * the headers' hash and the current event id. When posting is enabled and the request returned a
 * response, it streams every distinct cached row, decoded on the companion's dispatcher. Otherwise
 * it emits at most one value from a single cache read.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.MessageNavDoc
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

class FetchConversationLambda(
    private val postEnabled: Boolean,
    private val companion: UserInfoDeserializer.Companion,
    private val url: String,
    private val headers: Map<String, String>,
    private val typeRef: TypeReference<MessageNavDoc.ConversationDetails>,
    private val body: Map<String, String>?
) {

    suspend operator fun invoke(collector: FlowCollector<MessageNavDoc.ConversationDetails>) {
        val response = runCatching {
            // Any exception thrown by the request becomes null, which sends control to the
            // one-shot read below.
            companion.request("POST", url, params = body, headers = headers, cached = postEnabled)
        }.getOrNull()

        // The event is lateinit; while it is unset the cache key carries no event id.
        val event = try {
            companion.event
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        val eventId = if (event != null) event.appEIDPID else ""

        if (postEnabled && response != null) {
            val reference = ConversationDetailsRefFour()
            val flow = companion.db.getPrireRoDao().getResponseFlow(url, headers.hashCode(), eventId)
                .distinctUntilChanged()
            JsonDecodingFlow(StringFlow(flow), reference)
                .flowOn(companion.dispatcher)
                .also { collector.emitAll(it) }
        } else {
            // If no cached row exists, nothing is emitted.
            val entry = companion.db.getPrireRoDao().getResponse(url, headers.hashCode(), eventId) ?: return
            UserInfoDeserializer.mapper().readValue(entry.responseJson, typeRef)
                .let { collector.emit(it) }
        }
    }
}
