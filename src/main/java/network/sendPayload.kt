/*
 * Sends a map payload as the request body to a path through the companion's api and returns the
 * outcome as a NetworkResult.
 */
package network

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import o.UserInfoDeserializer

suspend fun UserInfoDeserializer.Companion.sendPayload(
    path: String,
    payload: Map<String, Any>
): NetworkResult<Any> {
    return try {
        val response = api.send(path, body = payload)
        // A null body on a successful response makes !! throw, and the catch below turns that into
        // an Error.
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        NetworkResult.Error(ex)
    }
}
