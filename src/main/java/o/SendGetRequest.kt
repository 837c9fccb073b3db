/*
 * Sends a GET request with the params as headers, discards the response, and reports any exception
 * instead of throwing it.
 */
package o

private suspend fun UserInfoDeserializer.Companion.sendGetRequest(
    url: String,
    params: Map<String, String?>,
    acceptJson: Boolean
) {
    try {
        request("GET", url, headers = params as Map<String, Any>, cached = acceptJson)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
