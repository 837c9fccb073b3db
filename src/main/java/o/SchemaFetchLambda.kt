/*
 * Sends a GET request without a body to the url through the repository, decodes the response text
 * into a map with the deserializer's mapper and emits that single map.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class SchemaFetchLambda(
    private val repository: UserInfoDeserializer,
    private val url: String,
    private val headers: Map<String, Any>?,
    private val authenticated: Boolean,
    private val reference: TypeReference<Map<String, Any>>
) {

    suspend operator fun invoke(collector: FlowCollector<Map<String, Any>>) {
        // A null headers map becomes an empty map, and a result that is not a String makes the
        // cast throw.
        val response = repository.request("GET", url, null, headers ?: emptyMap(), authenticated) as String
        with(UserInfoDeserializer) {
            val value = mapper().readValue(response, reference)
            collector.emit(value)
        }
    }

}
