/*
 * Fetches a path, optionally rewritten by transformKey first, and wraps the reply or any
 * non-cancellation exception in NetworkResult.
 */
package network

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import o.UserInfoDeserializer

suspend fun UserInfoDeserializer.Companion.fetchWithOptionalKeyTransform(
    applyTransformation: Boolean,
    path: String,
    fetchParams: Map<String, Any>
): NetworkResult<Any> = try {
    // When applyTransformation is false, the path is used unchanged; an exception from
    // transformKey lands in the generic catch and becomes an Error.
    val newPath = if (applyTransformation) transformKey(path) else path
    val response = api.fetch(newPath, fetchParams)
    if (response.isSuccessful) NetworkResult.Success(response.body()!!)
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
} catch (ex: CancellationException) {
    throw ex
} catch (ex: Exception) {
    NetworkResult.Error(ex)
}
