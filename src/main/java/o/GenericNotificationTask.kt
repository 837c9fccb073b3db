package o

import android.os.Bundle
import app.NotificationTask
import app.UnknownNotificationHandler

/** A push whose typed content the app does not know: handed to the unknown-notification handler. */
internal class GenericNotificationTask(private val data: Bundle) : NotificationTask() {
    override fun execute() = UnknownNotificationHandler(data).handle()
}
