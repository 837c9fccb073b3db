/*
 * Sends a GET through the companion's request call and discards the response; any Exception goes
 * to the error reporter instead of propagating.
 */
package o

class FetchTextLambda(
    private val companion: UserInfoDeserializer.Companion,
    private val url: String,
    private val headers: Map<String, String>,
    private val requestFlag: Boolean
) {
    suspend operator fun invoke() {
        try {
            companion.request("GET", url, headers = headers, cached = requestFlag)
        } catch (exception: Exception) {
            ErrorReporter.report(exception)
        }
    }
}
