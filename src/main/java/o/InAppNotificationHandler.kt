/*
 * Turns an in-app notification push into an InAppNotificationIntent carrying its name and data,
 * broadcast locally through the application context.
 */
package o

import app.NotificationContentHandler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.intents.InAppNotificationIntent
import com.prirero.android.services.gcm.content.InAppNotificationContent

internal class InAppNotificationHandler(notificationContent: InAppNotificationContent) : NotificationContentHandler<InAppNotificationContent.InAppNotificationData>(notificationContent) {

    override fun handle() {
        val data = content.data
        // The cast throws unless notificationData is a non-null HashMap, and in that case no
        // broadcast is sent.
        val intent = InAppNotificationIntent(data.notificationName, data.notificationData as HashMap<String, Any>)
        LocalBroadcastManager.getInstance(AppContextHolder.context).sendBroadcast(intent)
    }
}
