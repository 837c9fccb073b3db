/*
 * Does the same as the body variant but calls postWithUserInfo, so only the API call differs.
 * Success carries the body, and an unsuccessful status carries the error text and code.
 */
package o

import com.prirero.android.models.result.NetworkResult

import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun ApiRequestRepository.sendRequestWithUserInfo(
    url: String,
    userInfoStr: String?,
    body: Map<String, Any>
): NetworkResult<Any> {
    return try {
        // A JSON parse failure here is caught by the outer try and returned as an Error.
        val userInfo = ApiRequestRepository.buildUserInfo(userInfoStr)
        val response = api.postWithUserInfo(
            url,
            userInfo,
            body
        )

        try {
            if (response!!.isSuccessful) {
                val body = response.body()!!
                NetworkResult.Success(body)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code())
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not reported as a failed request.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
