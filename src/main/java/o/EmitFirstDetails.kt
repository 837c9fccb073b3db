package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

/**
 * Suspends until the first parsed record arrives, and emits null if the flow completes empty.
 * Observation and parsing run on client.dispatcher.
 */
private suspend inline fun <T> FlowCollector<T>.emitFirstDetails(client: UserInfoDeserializer.Companion, name: String) {
    // currentEvent is a lateinit property; fall back to an empty id while it is unset
    val eid = try {
        client.event.appEIDPID
    } catch (e: UninitializedPropertyAccessException) {
        ""
    }

    val ref = ConversationDetailsType()

    // Observe
    emit(
        client.db.getPrireRoDao()
            .getResponseFlow(name, 0, eid)
            .distinctUntilChanged()
            .let { ConversationDetailsFlow(RetryDelayFlow(it), ref) }
            .flowOn(client.dispatcher)
            // take first and finish
            .firstOrNull()
            .let { it as T }
    )
}
