/*
 * Sends a GET request through the companion when invoked, passing the stored url, headers and
 * cache flag.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class GetRequestLambda(
        private val companion: UserInfoDeserializer.Companion,
        private val url: String,
        private val headers: Map<String, Any>,
        private val cached: Boolean
) {

    val invoke: suspend (FlowCollector<Any>) -> Unit = {
        // Failures of the request are only logged
        try {
            // The response is discarded, so the collector never receives a value.
            companion.request("GET", url, headers = headers, cached = cached)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
