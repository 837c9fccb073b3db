/*
 * Backs a participant actions menu in a video call. It exposes the participant list as LiveData
 * built from the call coordinator's flows. It also offers three actions, each of which ends in an
 * app script. openProfile and sendMessage launch coroutine objects in the injected scope, and
 * those objects reach back into this controller for appScriptsExecutor, store and navigationEvent.
 */
package o

import androidx.lifecycle.LiveData
import com.opentok.android.Stream
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import common.VideoCallCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ParticipantActionsController(
    internal val store: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    internal val appScriptsExecutor: AppScriptsExecutor = DatadogUserInfoProvider.appScriptsExecutor,
    callSession: VideoCallCoordinator = DatadogUserInfoProvider.videoCallCoordinator,
    internal val scope: CoroutineScope = DatadogUserInfoProvider.scope,
    internal val resources: TrHelper = TrHelper.getInstance()
) : ViewModel() {

    /**
     * Translated once, when the controller is constructed.
     */
    private val youLabel: String = resources.translate("conversation_nav.details.you")

    /**
     * Fired by the open and message coroutines before they run their scripts.
     */
    val navigationEvent = SingleLiveEvent<Unit>()

    // Participants without screen-share streams, with the local user first
    val participants: LiveData<List<Pair<String, String>>> = (
        callSession.subscribers.combine(callSession.subscriberStates) { subscribers, names ->
            val entries = subscribers
                .filter { Stream.StreamVideoType.StreamVideoTypeScreen != it.stream?.streamVideoType }
                .mapNotNull { names[it] }
                .toMutableList()
            // The local user is inserted at index 0 after filtering, so it leads the list even
            // with no subscribers.
            entries.add(0, store.event.pid to youLabel)
            entries
        }
    ).asLiveData()

    /**
     * Sends the request directly on the caller's thread without launching a coroutine.
     */
    internal fun sendBusinessCardRequest(peerId: String) {
        val appScriptInfo = AppScriptInfo("business-cards/send-request", mapOf("peerId" to peerId))
        appScriptsExecutor.executeAppScript(appScriptInfo)
    }

    internal fun openProfile(peerId: String) {
        // Launched in the injected scope rather than viewModelScope, so clearing the ViewModel
        // does not cancel it.
        scope.launch { OpenDocumentCoroutine(this@ParticipantActionsController, peerId).invoke() }
    }

    internal fun sendMessage(peerId: String) {
        scope.launch { SendMessageCoroutine(this@ParticipantActionsController, peerId).invoke() }
    }
}
