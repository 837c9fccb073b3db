package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import com.prirero.android.services.gcm.content.NotificationContent

/** Waits for the event of a live app script push that came while it was not active: once it is, the stored script runs. */
class AppScriptPushListener(private val helper: NotificationHelper, private val content: NotificationContent<LiveAppScriptContent.LiveAppScriptsData>) {

    fun onEventActive(event: PrireRoEvent) = AppScriptsPushHandler.run(event)
}
