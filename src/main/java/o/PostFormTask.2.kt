/*
 * Posts form fields and files to the URL. Returns the response body as Success, or an Error
 * holding the error body text and the status code.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun NetworkClient.Companion.PostFormTask(
    url: String,
    fields: Map<String, Any>,
    files: Map<String, Any>
): NetworkResult<Any> {
    return try {
        // Fields and files are passed to the API as two separate maps.
        val resp = api.postForm(url, fields, files)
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
