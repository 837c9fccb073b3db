/*
 * Requests the given URL with no parameters and with scheme and language headers, then wraps the
 * reply in a NetworkResult. Cancellation is rethrown, and any other exception becomes an Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.Locale

suspend fun NetworkClient.Companion.FetchWithHeadersTask(url: String): NetworkResult<Any> {
    return try {
        val params = emptyMap<String, Any>()
        // Accept-Language takes the device's default locale as a BCP 47 tag, such as en-US.
        val headers = mapOf(
            "scheme" to AppSession.reader.settings().scheme(),
            "Accept-Language" to Locale.getDefault().toLanguageTag()
        )
        val resp = api.getWithHeaders(url, params, headers)
        if (resp.isSuccessful) NetworkResult.Success(resp.body()!!)
        else {
            val msg = resp.errorBody()?.string()
            NetworkResult.Error(IOException(msg), resp.raw().code())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
