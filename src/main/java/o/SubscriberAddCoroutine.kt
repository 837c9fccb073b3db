/*
 * Parses a subscriber's id and name once from its stream connection's JSON data. It caches them in
 * the coordinator's subscriber-state map and returns that cached pair.
 */
package o

import com.opentok.android.Subscriber
import com.prirero.android.utils.ObjectMapperFactory
import common.VideoCallCoordinator

class SubscriberAddCoroutine(
    private val subscriber: Subscriber,
    private val manager: VideoCallCoordinator,
) {

    suspend fun run(): Pair<String, String> {
        val stream = subscriber.stream
        if (manager.subscriberStates.value.containsKey(subscriber).not()) {
            val data = ObjectMapperFactory.getMapper().readValue(stream.connection.data, StringMapTypeReference())

            // A modified copy is emitted, so collectors of the state flow receive a new map.
            manager.subscriberStates.emit(manager.subscriberStates.value.toMutableMap().apply {
                put(
                    key = subscriber,
                    value = Pair(data["id"]?.toString() ?: "", data["name"]?.toString() ?: ""),
                )
            })
        }

        return manager.subscriberStates.value[subscriber]!!
    }
}
