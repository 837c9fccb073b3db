/*
 * Fetches a URL with GET, parses the JSON reply with the given type reference and emits the parsed
 * value.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun <T> FlowCollector<T>.emitParsedResponse(
    client: UserInfoDeserializer.Companion,
    url: String,
    params: Map<String, String?>,
    acceptJson: Boolean,
    ref: TypeReference<Any?>
) {
    // The params are sent as headers, and acceptJson is passed as the cached flag.
    val json = client.request("GET", url, headers = params as Map<String, Any>, cached = acceptJson)
    val result = ObjectMapperFactory.getMapper().readValue(json, ref) as T
    emit(result)
}
