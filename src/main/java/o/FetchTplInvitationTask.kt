/*
 * Sends an invitation map to the given URL with headers built from the session settings and the
 * locale. A successful reply returns its raw body as Success, and a failed one returns its error
 * text and status code as an Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

suspend fun NetworkClient.Companion.FetchTplInvitationTask(url: String, invitation: Map<String, Any>): NetworkResult<Any> {
    return try {
        // Settings are read again for each header on every call.
        val headers = mapOf(
            "branding" to AppSession.reader.settings().primary(),
            "scheme" to AppSession.reader.settings().scheme(),
            "language" to LocaleProvider.language(),
            "deviceId" to AppSession.reader.settings().deviceId()
        )
        val resp = api.fetchTplInvitation(url, invitation, headers)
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
