/*
 * Uploads one multipart file part with the given header strings and wraps the reply in a
 * NetworkResult. Success, failure and cancellation are handled the same way as in the other tasks.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import okhttp3.MultipartBody

suspend fun NetworkClient.Companion.UploadMultipartTask(url: String, file: MultipartBody.Part, headers: List<String>): NetworkResult<Any> {
    return try {
        val resp = api.uploadFile(url, file, headers)
        if (resp.isSuccessful) NetworkResult.Success(resp.body()!!)
        else {
            val msg = resp.errorBody()?.string()
            NetworkResult.Error(IOException(msg), resp.raw().code())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
