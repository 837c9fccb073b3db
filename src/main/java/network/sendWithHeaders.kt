/*
 * Converts an arbitrary payload with toMap, then sends it with extra headers and wraps the result
 * in NetworkResult.
 */
package network

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import o.UserInfoDeserializer

suspend fun UserInfoDeserializer.Companion.sendWithHeaders(
    path: String,
    payload: Any?,
    headers: Map<String, Any>
): NetworkResult<Any> = try {
    // This runs inside try, so any exception from toMap also becomes an Error rather than
    // escaping.
    val params = toMap(payload)
    val response = api.send(path, body = params, headers = headers)
    if (response.isSuccessful) NetworkResult.Success(response.body()!!)
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
} catch (ex: CancellationException) {
    throw ex
} catch (ex: Exception) {
    NetworkResult.Error(ex)
}
