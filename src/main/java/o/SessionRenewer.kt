/*
 * Renews the server session for a stored event through the event node's renew-session endpoint,
 * making up to three requests. The no-argument invoke looks up the active event, if any, and
 * returns false only when the per-event invoke calls its error callback. When all three requests
 * fail with 401 or 404, the event is deleted, a RUM error is logged and a teardown broadcast is
 * sent.
 */
package o

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumErrorSource
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.delay

internal class SessionRenewer (private val database: UserInfoDeserializer, private val sessionApi: SessionApi, private val broadcastSender: LocalBroadcastManager) :
    RenewSessionUseCase {

    override suspend fun invoke(): Boolean {
        // This stays true when there is no active event.
        var isSessionRenewed = true

        database.db.getPrireRoDao().getActiveEvent()?.let { activeEvent ->
            invoke(activeEvent) { isSessionRenewed = false }
        }

        return isSessionRenewed
    }

    override suspend fun invoke(event: PrireRoEvent, onError: (() -> Unit)?) {
        val renewSessionPath = "${event.nodeUrl}/api/v1/eid/${event.eid}/renew-session"
        val serverAuthHeaders = event.serverAuthHeaders
        val numberOfRetries = 3
        val errorStatusCodes = listOf(401, 404)
        var failedAttemptCount = 0

        // The loop makes three requests at most and stops at the first success. failedAttemptCount
        // reaches three only if every request returns 401 or 404.
        for (i in 0 until numberOfRetries) {
            val response = sessionApi.renewSession(renewSessionPath, serverAuthHeaders).execute()

            if (!response.isSuccessful) {
                // Only 401 and 404 count as failed attempts; other errors are retried right away
                if (errorStatusCodes.contains(response.code())) {
                    failedAttemptCount++

                    if (failedAttemptCount == numberOfRetries) {
                        onError?.invoke()
                        GlobalRumMonitor.get().addError("Impossible to renew session after $numberOfRetries retries.",
                                                 RumErrorSource.NETWORK, null, emptyMap())
                        database.db.getPrireRoDao().deleteEvent(event)
                        // A null count is treated as 0, so the landing extra below is true when no
                        // events remain.
                        val destinationLanding = database.db.getPrireRoDao().getEventCount() ?: 0

                        val intent = Intent("SyncActivationUseCase.INTENT_TEARDOWN_EVENT")
                        intent.putExtra("SyncActivationUseCase.INTENT_TEARDOWN_EVENT_TO_LANDING", destinationLanding == 0)
                        broadcastSender.sendBroadcast(intent)
                    } else {
                        // Waits between 0 and 1000 ms inclusive after the first or second counted
                        // failure.
                        val randomDelayInMs = (0..1000L).random()
                        delay(randomDelayInMs)
                    }
                }
            } else {
                return
            }
        }
    }
}
