/*
 * Sends a GET through the companion's request call, with the flag as the cached argument, then
 * parses the returned text into the given type and emits that single value.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class FetchConvertLambda(
    private val companion: UserInfoDeserializer.Companion,
    private val url: String,
    private val headers: Map<String, String>,
    private val requestFlag: Boolean,
    private val type: TypeReference<*>
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val fetchText = companion.request("GET", url, headers = headers, cached = requestFlag)
        // Nothing here catches errors, so a failed request or parse propagates to the caller.
        collector.emit(ObjectMapperFactory.getMapper().readValue(fetchText, type))
    }
}
