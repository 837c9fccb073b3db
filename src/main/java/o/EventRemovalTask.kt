package o

import app.NotificationTask
import com.prirero.android.services.gcm.content.EventRemovalContent
import kotlinx.coroutines.launch

/** An event_removal push: the event it names (eid/pid) is removed from the device's events. */
internal class EventRemovalTask(private val content: EventRemovalContent) : NotificationTask() {
    override fun execute() {
        coroutineScope.launch(exceptionHandler) {
            val dao = userInfoCompanion.db.getPrireRoDao()
            dao.getEvent(content.eventId, content.personId)?.let { dao.deleteEvent(it) }
        }
    }
}
