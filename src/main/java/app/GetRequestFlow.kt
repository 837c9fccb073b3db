/*
 * Wraps a GET request in a cold Flow that runs the call only when collected, emits nothing and
 * logs any Exception instead of passing it to the collector.
 */
package app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import o.UserInfoDeserializer
import o.VitalLogger

fun UserInfoDeserializer.Companion.requestIgnoringResult(url: String, params: Map<String, String?>, noCache: Boolean): Flow<Unit> = flow {
    try {
        // cached is the inverse of noCache, so noCache = true asks for an uncached response.
        request("GET", url, params = params, cached = !noCache)
    } catch (e: Exception) {
        VitalLogger.error("GetRequestFlow", e.message, e)
    }
}
