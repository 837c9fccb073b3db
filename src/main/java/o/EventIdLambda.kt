/*
 * Looks up the cached response for the key and the current event's appEIDPID, decodes its JSON
 * into a map and emits that first map, or null, to the collector.
 */
package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

class EventIdLambda(
    private val repository: UserInfoDeserializer.Companion,
    private val key: String
) {

    suspend operator fun invoke(collector: FlowCollector<Map<String, Any>?>) {
        // The event is only known once it has been set on the repository.
        val hasEvent = repository.event != null
        val appEidPid = if (hasEvent)
            repository.event.appEIDPID
        else ""

        val reference = JsonMapTypeRef()

        // Stages run inside out: distinct DAO values, their non-null responseJson strings, then
        // Jackson-decoded maps; flowOn runs all of that upstream work on the repository
        // dispatcher.
        val mapFlow = MapDecodingFlow(
            StringExtractFlow(
                repository.db.getPrireRoDao()
                    .getResponseFlow(key, 0, appEidPid)
                    .distinctUntilChanged()
            ),
            reference
        )
            .flowOn(repository.dispatcher)
            .firstOrNull()

        collector.emit(mapFlow)
    }

}
