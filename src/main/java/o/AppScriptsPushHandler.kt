/*
 * Handles a live app-script push by checking its content and then, on a background coroutine,
 * either running the script now or saving it for later and notifying the user. The script runs at
 * once only if the process is at least STARTED and the event is active. Otherwise the script is
 * saved as JSON in encrypted preferences under the event's appEIDPID key, a high-priority
 * notification is shown, and the event is observed with an AppScriptPushListener. The companion's
 * run reads that same entry, executes it and deletes it, so a script stored by storeAppScript runs
 * through run at most once.
 */
package o

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.NotificationContentHandler
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import com.prirero.android.utils.ObjectMapperFactory
import java.util.Arrays
import kotlinx.coroutines.launch

internal class AppScriptsPushHandler(notificationContent: LiveAppScriptContent) : NotificationContentHandler<LiveAppScriptContent.LiveAppScriptsData>(notificationContent) {

    override fun handle() {
        val helper = NotificationHelper.InstanceHolder.getInstance()
        val eventGuid = content.eventId
        val personId = content.personId
        val nonActiveEventMessage = content.data?.nonActiveEventMessage
        val appScriptInfo = content.data?.appScriptInfo

        when {
            content.data == null ->
                VitalLogger.debug("AppScriptsPushHandler", "Got app scripts push without the data: $content")
            // A missing event id, person id, script or inactive-event message counts as malformed;
            // the handler only logs and takes no other action.
            eventGuid == null || personId == null ||
                appScriptInfo == null || nonActiveEventMessage == null ->
                VitalLogger.debug("AppScriptsPushHandler", "Malformed push app scripts data: $content")
            else -> scope().launch(dispatcher()) {

                // Both conditions must hold; a backgrounded app or an inactive event falls through
                // to storing the script and notifying.
                if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && DatadogUserInfoProvider.deserializer.isEventActive(eventGuid, personId)) {

                    NotificationHelper.executeScript(appScriptInfo, null, null)
                } else {

                    // If the database has no matching event, this throws inside the coroutine, so
                    // nothing is stored, shown or observed.
                    val event = UserInfoDeserializer.db.getPrireRoDao().getEvent(eventGuid, personId)
                            ?: throw RuntimeException("No event found for given eid/pid: $eventGuid/$personId")

                    AppScriptsPushHandler.storeAppScript(event, appScriptInfo)

                    val title = nonActiveEventMessage.title
                    val body = nonActiveEventMessage.body

                    // The content itself serves as the TargetEventInfo; its ids become intent
                    // extras, along with a flag marking the notification as live interactivity.
                    val targetEventInfo: TargetEventInfo? = content
                    val intentExtras = if (targetEventInfo != null) {
                        Bundle().apply {
                            putString("event_id", targetEventInfo.eventId)
                            putString("person_id", targetEventInfo.personId)
                            putBoolean("live_interactivity", true)
                        }
                    } else {
                        null
                    }

                    val notification = NotificationHelper.createBuilder(
                            NotificationHelper.Priority.HIGH,
                            title,
                            body,
                            intentExtras).build()

                    // Hashing the event and person ids gives the same id for the same pair, so
                    // pushes for one event share a notification id.
                    val notificationId = Arrays.hashCode(arrayOf(targetEventInfo!!.eventId, targetEventInfo.personId))

                    NotificationHelper.showNotification(notificationId, notification)
                    DatadogUserInfoProvider.deserializer.observeEvent(event, AppScriptPushListener(helper, content))
                }
            }
        }
    }

    companion object StoredScriptRunner {

        /**
         * Runs the app script stored for the given event, if any, and removes it from storage.
         */
        @JvmStatic
        fun run(event: PrireRoEvent) {
            // The key is the event's appEIDPID, the same key storeAppScript writes under.
            val key = event.appEIDPID
            val preferences = DatadogUserInfoProvider.getEncryptedPrefs("legal_encrypted_shared_prefs")
            val scriptJson = preferences.getString(key, null)
            if (scriptJson != null) {
                // The TypeReference tells Jackson to read the stored JSON back into an
                // AppScriptInfo.
                val scriptInfo = ObjectMapperFactory.getMapper().readValue(scriptJson, object : TypeReference<AppScriptInfo>() {})
                DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(scriptInfo)
                // The entry is removed only after executeAppScript returns; if that call throws,
                // the stored script stays in place.
                preferences.edit().run {
                    remove(key)
                    apply()
                }
            }
        }

        /**
         * Stores given script info in shared preferences under the event's key.
         */
        @JvmStatic
        fun storeAppScript(event: PrireRoEvent, scriptInfo: AppScriptInfo) {
            // Writing under the event key overwrites any script already saved for that event;
            // apply commits the change asynchronously.
            val scriptJson = ObjectMapperFactory.getMapper().writeValueAsString(scriptInfo)
            val preferences = DatadogUserInfoProvider.getEncryptedPrefs("legal_encrypted_shared_prefs")
            preferences.edit().run {
                putString(event.appEIDPID, scriptJson)
                apply()
            }
        }
    }
}
