package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Handles requests that take both query parameters and a request body.
 *
 * @param url The API endpoint URL.
 * @param queryParams Map of query parameters.
 * @param body Request body.
 * @return [NetworkResult] containing the deserialized success response or an error.
 */
internal suspend fun UserInfoDeserializer.Companion.fetchWithQueryAndBody(

    url: String,
    queryParams: Map<String, Any>,
    body: Map<String, Any>
): NetworkResult<Any> {

    return try {
        val response = api.send(url, queryParams, body)
        if (response.isSuccessful) {
            // A successful response with no body throws here; the catch below reports it as an
            // Error.
            NetworkResult.Success(response.body()!!)
        } else {
            // The error body text, which may be null, becomes the message, and the HTTP status is
            // kept alongside.
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
