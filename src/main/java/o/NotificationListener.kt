/*
 * Converts a signal's "notificationPayload" map into notification content and, when that is in-app
 * content, runs an InAppNotificationTask with it; the client adds one such listener per event pid.
 */
package o

import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.utils.ObjectMapperFactory

class NotificationListener(listenerId: String, signalType: String) :
    AppWebSocketClient.SignalListener(listenerId, signalType) {

    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        (signal["notificationPayload"] as? Map<*, *>)?.let {
            (ObjectMapperFactory.getMapper().convertValue(it, NotificationContent::class.java) as? InAppNotificationContent)
                ?.let { content -> InAppNotificationTask(content).execute() }
        }
    }
}
