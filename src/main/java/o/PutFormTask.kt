/*
 * Puts a form body to a path through the companion's api and returns a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

class PutFormTask(private val companion: UserInfoDeserializer.Companion,
    private val path: String, private val body: Map<String, Any?>) {
    suspend operator fun invoke(): NetworkResult<Any> {
        return try {
            val resp = companion.api.putForm(path, body)
            when (resp.isSuccessful) {
                true -> NetworkResult.Success(resp.body()!!)
                // On a non-2xx reply, the error body text becomes the IOException message, which
                // is null when there is no error body, and the raw HTTP code is kept.
                false -> NetworkResult.Error(IOException(resp.errorBody()?.string()), resp.raw().code)
            }
        } catch (ex: CancellationException) {
            // Cancellation must pass through, or the broad Exception catch below would swallow it.
            throw ex
        } catch (ex: Exception) {
            NetworkResult.Error(ex)
        }
    }
}
