/*
 * Sends a body payload plus query parameters to a path and wraps the reply in NetworkResult,
 * rethrowing only cancellation.
 */
package network

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import o.UserInfoDeserializer

suspend fun UserInfoDeserializer.Companion.submitWithParams(
    path: String,
    payload: Map<String, Any>,
    queryParams: Map<String, Any>
): NetworkResult<Any> = try {
    val response = api.send(path, queryParams, payload)
    // An Error keeps the server's error body text as the IOException message and the HTTP status
    // code from the raw response.
    if (response.isSuccessful) NetworkResult.Success(response.body()!!)
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
} catch (ex: CancellationException) {
    throw ex
} catch (ex: Exception) {
    NetworkResult.Error(ex)
}
