/*
 * Fetches the URL with the caller's parameters and wraps the outcome. Success carries the body,
 * and a failure carries the error text and HTTP status, while any thrown exception becomes an
 * Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun UserInfoDeserializer.Companion.FetchWithParamsTask(url: String, params: Map<String, Any>): NetworkResult<Any> {
    return try {
        val resp = api.fetch(url, params)
        if (resp.isSuccessful) NetworkResult.Success(resp.body()!!)
        else {
            val msg = resp.errorBody()?.string()
            NetworkResult.Error(IOException(msg), resp.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
