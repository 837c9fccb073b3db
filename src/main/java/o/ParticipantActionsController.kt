package o

import androidx.lifecycle.LiveData
import com.opentok.android.Stream
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ParticipantActionsController(
    internal val store: BusinessCardStore = ServiceLocator.businessCardStore(),
    internal val appScriptsExecutor: AppScriptsExecutor = ServiceLocator.appScriptsExecutor(),
    callSession: CallSession = ServiceLocator.callSession(),
    internal val scope: CoroutineScope = ServiceLocator.defaultScope,
    internal val resources: ResourceProvider = ServiceLocator.resourceProvider()
) : CoroutinePresenter() {

    private val youLabel: String = resources.getString("conversation_nav.details.you")

    val navigationEvent = SingleLiveEvent<Unit>()

    // Participants without screen-share streams, with the local user first
    val participants: LiveData<List<Pair<String, String>>> = LiveDataConverters.fromFlow(
        callSession.subscribers.combine(callSession.subscriberParticipants) { subscribers, names ->
            val entries = subscribers
                .filter { Stream.StreamVideoType.StreamVideoTypeScreen != it.stream?.streamVideoType }
                .mapNotNull { names[it] }
                .toMutableList()
            entries.add(0, store.event.userId to youLabel)
            entries
        }
    )

    internal fun sendBusinessCardRequest(peerId: String) {
        val appScriptInfo = AppScriptInfo("business-cards/send-request", mapOf("peerId" to peerId))
        appScriptsExecutor.executeAppScript(appScriptInfo)
    }

    internal fun openProfile(peerId: String) {
        scope.launch { OpenDocumentCoroutine(this@ParticipantActionsController, peerId).invoke() }
    }

    internal fun sendMessage(peerId: String) {
        scope.launch { SendMessageCoroutine(this@ParticipantActionsController, peerId).invoke() }
    }
}
