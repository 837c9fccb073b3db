/*
 * Turns incoming Firebase data messages into notification tasks and runs them, and refreshes the
 * device status document when a new token arrives. Every data entry is copied into a Bundle as a
 * string. When a "json_content" entry is present it is parsed into typed content, and the
 * notification type picks a specialised task for it. Messages without that entry go to a plain
 * task. Each message runs exactly one task.
 */
package o

import android.os.Bundle

import app.NotificationTask
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prirero.android.models.DeviceStatus
import com.prirero.android.services.gcm.NotificationType
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.services.gcm.content.EventRemovalContent
import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import com.prirero.android.services.gcm.content.NotificationContent

class FcmService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // Messages whose data map is empty are dropped before any Bundle or task is built.
        if (message.data.isEmpty()) return
        val data = Bundle().apply { message.data.forEach { putString(it.key, it.value) } }
        val json = data.getString("json_content")
        val task: NotificationTask = if (json != null) {
            val content: NotificationContent<*> = NotificationTask.parseNotification(json)
            when (content.notificationType) {
                // Each cast assumes the parsed content class matches its notificationType; a
                // mismatch throws ClassCastException here.
                NotificationType.EVEN_REMOVAL -> EventRemovalTask(content as EventRemovalContent)
                NotificationType.LIVE_APP_SCRIPT -> LiveAppScriptTask(content as LiveAppScriptContent)
                NotificationType.DISPLAY_NOTIFICATION -> DisplayMessageTask(content as DisplayMessageContent)
                NotificationType.IN_APP_NOTIFICATION -> InAppNotificationTask(content as InAppNotificationContent)
                else -> GenericNotificationTask(data)
            }
        } else {
            PlainNotificationTask(data)
        }
        // The task is run right here inside onMessageReceived.
        task.execute()
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token argument is not passed on; only the device status document refresh is
        // triggered.
        DeviceStatus.updateDeviceStatusDocument()
        VitalLogger.debug("FcmService", "FCM token received")
    }
}
