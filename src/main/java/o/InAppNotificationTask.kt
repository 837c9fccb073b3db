package o

import app.NotificationTask
import com.prirero.android.services.gcm.content.InAppNotificationContent

/** An in_app_notification push: handed to the in-app notification handler. */
internal class InAppNotificationTask(private val content: InAppNotificationContent) : NotificationTask() {
    override fun execute() = InAppNotificationHandler(content).handle()
}
