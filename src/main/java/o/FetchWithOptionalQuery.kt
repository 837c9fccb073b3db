package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Fetches network data that may optionally include query parameters along with a request body.
 *
 * @param url The API endpoint URL.
 * @param queryParams Optional map of query parameters.
 * @param body The request body.
 * @return [NetworkResult] containing the deserialized success response or an error.
 */
internal suspend fun UserInfoDeserializer.Companion.fetchWithOptionalQuery(

    url: String,
    queryParams: Map<String, Any>?,
    body: Map<String, Any>
): NetworkResult<Any> {

    return try {
        // A null queryParams is sent as an empty map; the request is still made.
        val response = api.send(url, queryParams ?: mapOf(), body)
        if (response.isSuccessful) {
            // A successful response with an empty body throws here and is caught below.
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
