package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun <T> FlowCollector<T>.emitParsedResponse(
    client: ApiClient,
    url: String,
    params: Map<String, String?>,
    acceptJson: Boolean,
    ref: TypeReference<Any?>
) {
    // Exceptions reach the collector here, and params are sent as request headers.
    val json = client.request("GET", url, headers = params, acceptJson = acceptJson)
    val result = ApiClient.objectMapper().convertValue(json, ref) as T
    emit(result)
}
