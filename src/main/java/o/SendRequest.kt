/*
 * Posts a parameter map through the repository's API and turns the response into a NetworkResult:
 * a successful response becomes Success with its body, and an unsuccessful one becomes Error.
 */
package o

import com.prirero.android.models.result.NetworkResult

import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun ApiRequestRepository.sendRequest(
    url: String,
    jsonDataMap: Map<String, Any>
): NetworkResult<Any> {
    // Thrown exceptions other than cancellation, including a null response or body, come back as
    // NetworkResult.Error instead of propagating.
    return try {
        val response = api.postWithParams(
            url,
            jsonDataMap
        )

        try {
            if (response!!.isSuccessful) {
                val body = response.body()!!
                NetworkResult.Success(body)
            } else {
                // The error body text, or null when there is none, becomes the IOException
                // message, and the HTTP status code is kept alongside it.
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code())
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still cancels; the generic catch below
        // would otherwise turn it into an Error.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
