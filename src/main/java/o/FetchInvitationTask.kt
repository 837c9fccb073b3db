/*
 * Posts an invitation token to a path obtained through reflection and returns the outcome as a
 * NetworkResult. A successful body is converted into InvitationResponse, HTTP and thrown failures
 * become an Error, and coroutine cancellation is rethrown.
 */
package o

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun UserInfoDeserializer.Companion.FetchInvitationTask(token: String): NetworkResult<Any> {
    return try {
        // The request path is returned by a method looked up reflectively
        val url = try {
            // The resolver's arguments are computed at run time. Its result is cast to Class, and
            // the named method is invoked statically with no arguments.
            val millis = SystemClock.currentThreadTimeMillis()
            (ClassResolver.resolve(
                31 - MotionEvent.axisFromString(""),
                View.getDefaultSize(0, 0),
                (1 - millis.compareTo(-1L)).toChar()
            ) as Class<*>).getMethod("IconCompatParcelizer").invoke(null) as String
        } catch (e: Throwable) {
            // Report the underlying failure instead of the reflection wrapper
            throw e.cause ?: e
        }
        val body = mapOf("invitationToken" to token)
        val resp = api.send(url, body = body)
        // A successful reply with a null body throws at !!, and the general catch below turns that
        // into an Error.
        if (resp.isSuccessful) NetworkResult.Success(mapper().convertValue(resp.body()!!, InvitationResponse::class.java))
        else {
            val msg = resp.errorBody()?.string()
            NetworkResult.Error(IOException(msg), resp.code())
        }
    } catch (e: CancellationException) {
        // Rethrown before the general catch so that cancellation still stops the coroutine.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
