package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends a GET request for [url], converts the response to [typeRef] and emits it.
 */
class FetchAndEmitResponse(
    private val companion: UserInfoDeserializer.Companion,
    private val url: String,
    private val map: Map<String, Any?>,
    private val authenticated: Boolean,
    private val typeRef: TypeReference<*>
) {
    /**
     * A failed request or conversion throws before emit, so the collector then receives nothing.
     */
    suspend fun collectTo(collector: FlowCollector<Any?>) {
        // The third request argument keeps its default value.
        val json: String =
            companion.request("GET", url, params = map, cached = authenticated) as String

        val obj =
            ObjectMapperFactory.getMapper().readValue(json, typeRef)

        // Each call emits exactly one value.
        collector.emit(obj)
    }
}
