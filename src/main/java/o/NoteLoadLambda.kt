package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

/**
 * Posts the request, then emits the cached note document for it. With the cache
 * enabled and a response received, the cached document is observed and emitted
 * again whenever it changes.
 */
class NoteLoadLambda(
        /**
         * @param useCache to determine if we should use the client cache.
         */
        private val useCache: Boolean,
        private val client: UserInfoDeserializer,
        private val url: String,
        private val headers: Map<String, String>,
        private val reference: TypeReference<NoteDocument>,
        private val params: Map<String, String>
) {
    suspend operator fun invoke(collector: FlowCollector<NoteDocument>) {
        // Any request failure is swallowed into null, which sends the call to the one-off stored
        // lookup.
        val data: String? = runCatching {
            client.request(
                "POST",
                url,
                headers,
                params,
                useCache
            )
        }.getOrNull()
        // Entries are keyed by url, the headers map's hashCode and the event id, with an empty id
        // when no event is set.
        if(useCache && data != null) client.db.getPrireRoDao().getResponseFlow(
            url,
            headers.hashCode(),
            client.event?.appEIDPID ?: ""
        ).distinctUntilChanged().let {
            // The observed path parses with a new NoteDocumentRef, not the passed reference, and
            // runs upstream on client.context.
            collector.emitAll(NoteDocumentFlow(StringFlowWrapper(it), NoteDocumentRef()).flowOn(client.dispatcher))
        }else client.db.getPrireRoDao().getResponse(
            url,
            headers.hashCode(),
            client.event?.appEIDPID ?: ""
        )?.let {
            // This runs only when an entry is stored; otherwise nothing is emitted.
            val document: NoteDocument = UserInfoDeserializer.mapper().readValue(
                it.responseJson,
                reference
            )
            collector.emit(document)
        }
    }
}
