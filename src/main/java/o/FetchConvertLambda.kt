package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class FetchConvertLambda(
    private val companion: DataLoader,
    private val url: String,
    private val headers: Map<String, String>,
    private val requestFlag: Boolean,
    private val type: TypeReference<*>
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // Unlike FetchTextLambda, request failures are not caught here and reach the caller.
        val fetchText = companion.request("GET", url, headers = headers, requestFlag = requestFlag)
        // Emits exactly one value, converted to type.
        collector.emit(DataLoader.objectMapper().convertValue(fetchText, type))
    }
}
