package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Handles requests that only take query parameters.
 *
 * @param url The API endpoint URL.
 * @param queryParams Map of query parameters.
 * @return [NetworkResult] containing the deserialized success response or an error.
 */
internal suspend fun UserInfoDeserializer.Companion.fetchWithQuery(

    url: String,
    queryParams: Map<String, Any>
): NetworkResult<Any> {

    return try {
        val response = api.fetch(url, queryParams)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            // Non-2xx responses keep their status code. Exceptions caught below carry none, so
            // callers can tell HTTP errors from other failures.
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
