/*
 * Starts a new message to a participant. It fires the controller's navigation event and waits 500
 * ms. It then builds a URL through a static write(nodeUrl, eid, peerId) method on a class from
 * ClassResolver.resolve and fetches it through the store. On success it runs
 * "actions/open-new-message" with one recipient taken from the response.
 */
package o

import android.graphics.drawable.Drawable
import android.view.ViewConfiguration
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay
import o.ClassResolver as HiddenClassLocator

class SendMessageCoroutine(private val controller: ParticipantActionsController, private val peerId: String) {

    suspend fun invoke() {
        controller.navigationEvent.call()
        delay(500L)
        val nodeUrl = controller.store.event.nodeUrl
        val eid = controller.store.event.eid
        val url = try {
            (HiddenClassLocator.resolve(
                32 - Drawable.resolveOpacity(0, 0),
                ViewConfiguration.getFadingEdgeLength() shr 16,
                Drawable.resolveOpacity(0, 0).toChar()
            ) as Class<*>).getMethod("write", String::class.java, String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid, peerId) as String
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        val result = controller.store.fetch(url)
        // Any other result is ignored and no script runs.
        if (result is NetworkResult.Success) {
            val appScriptInfo = AppScriptInfo(
                "actions/open-new-message",
                mapOf("recipients" to arrayOf((result.data as Map<*, *>)[""]))
            )
            controller.appScriptsExecutor.executeAppScript(appScriptInfo)
        }
    }
}
