/*
 * Fetches a path with parameters through the companion's api and wraps the reply in NetworkResult,
 * so callers get failures as values instead of exceptions.
 */
package network

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import o.UserInfoDeserializer

suspend fun UserInfoDeserializer.Companion.fetchByPath(
    path: String,
    fetchParams: Map<String, Any>
): NetworkResult<Any> {
    return try {
        val response = api.fetch(path, fetchParams)
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (ex: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of being turned into an
        // Error.
        throw ex
    } catch (ex: Exception) {
        NetworkResult.Error(ex)
    }
}
