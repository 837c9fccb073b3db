package o

import android.os.Bundle
import app.NotificationTask
import com.prirero.android.helpers.NotificationHelper

/** A push without typed content: its "title" and "body" are shown as a notification. */
internal open class PlainNotificationTask(private val data: Bundle) : NotificationTask() {
    override fun execute() {
        val builder = NotificationHelper.createBuilder(NotificationHelper.Priority.DEFAULT, data.getString("title"), data.getString("body"), data)
        NotificationHelper.showNotification(null, builder.build())
    }
}
