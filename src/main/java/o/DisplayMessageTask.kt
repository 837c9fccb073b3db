package o

import app.NotificationTask
import com.prirero.android.services.gcm.content.DisplayMessageContent

/** A display_notification push: handed to the chat message handler. */
internal class DisplayMessageTask(private val content: DisplayMessageContent) : NotificationTask() {
    override fun execute() = PushMessageHandler(content).handle()
}
