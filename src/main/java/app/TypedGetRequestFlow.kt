/*
 * Runs a GET request when the Flow is collected and emits the response parsed into T with the
 * companion's mapper and the given TypeReference; request and parse errors reach the collector.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import o.UserInfoDeserializer

fun <T> UserInfoDeserializer.Companion.requestAs(url: String, params: Map<String, String?>, noCache: Boolean, clazz: TypeReference<T>): Flow<T> = flow {
    // noCache is inverted into cached, so true requests a fresh response.
    val json = request("GET", url, params = params, cached = !noCache)
    emit(mapper().readValue(json, clazz))
}
