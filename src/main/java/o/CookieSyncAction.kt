/*
 * Starts an event login. It optionally wipes stored cookies, then loads the selected event in a
 * database transaction and picks a handler by whether that event's act code equals actCode. Both
 * handlers get the SSO, SAML iframe and callback settings, but only handleOtherEvent also gets the
 * language and brightness preferences.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

class CookieSyncAction(
    private val clearCookies: Boolean,
    private val callback: EventLoginManager,
    private val actCode: String,
    private val onError: (Throwable, Int) -> Unit,
    private val ssoLogin: Boolean,
    private val useSAMLIframeFlow: Boolean,
    private val onReceivedEvent: (PrireRoEvent) -> Unit,
    private val userPrefLang: String,
    private val userPrefBrightness: String
) {

    suspend fun run() {
        if (clearCookies) {
            callback.cookieHolder().cookieManager.apply {
                // Passing null skips the completion callback, and flush then persists the removal.
                removeAllCookies(null)
                flush()
            }
        }

        // The act code check only runs when both fixed names match
        if ("clientapp" == "eventapp") {
            val urlCheckSuccessful = callback.checkUrl(actCode, onError)
            if (!urlCheckSuccessful) {
                return
            }
        }

        val companion = callback.companion()
        val selectedEvent = companion.database.withTransaction(o.LoadSelectedEventTask())
        // A null selected event never matches, so the flow falls through to handleOtherEvent.
        if (actCode == selectedEvent?.actCode) {
            callback.handleMatchingEvent(selectedEvent, ssoLogin, useSAMLIframeFlow, onReceivedEvent, onError)
        } else {
            callback.handleOtherEvent(actCode, userPrefLang, userPrefBrightness, ssoLogin, useSAMLIframeFlow, onReceivedEvent, onError)
        }
    }
}
