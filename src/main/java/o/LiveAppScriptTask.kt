package o

import app.NotificationTask
import com.prirero.android.services.gcm.content.LiveAppScriptContent

/** A live_app_script push: handed to the app scripts push handler. */
internal class LiveAppScriptTask(private val content: LiveAppScriptContent) : NotificationTask() {
    override fun execute() = AppScriptsPushHandler(content).handle()
}
