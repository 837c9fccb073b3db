/*
 * Posts a user-info map to the given URL and wraps the HTTP outcome in a NetworkResult. A non-2xx
 * reply becomes an Error holding the error body's text as an IOException, plus the status code.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

class PostUserInfoTask(
    private val companion: UserInfoDeserializer.Companion,
    private val url: String,
    private val body: Map<String, Any>
) {
    suspend operator fun invoke(): NetworkResult<Map<String, Any>> {
        return try {
            val userInfoResponse = DatadogUserInfoProvider.userInfoSerializer
                .postUserInfoUpdate(url, body)

            if (userInfoResponse.isSuccessful) {
                // The !! throws on a null body, and the generic catch below turns that into an
                // Error.
                NetworkResult.Success(userInfoResponse.body()!!)
            } else {
                NetworkResult.Error(
                    IOException(userInfoResponse.errorBody()?.string()),
                    userInfoResponse.raw().code
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed as an Error.
            throw e
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
