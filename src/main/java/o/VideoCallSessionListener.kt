/*
 * Handles video session callbacks for a VideoCallCoordinator and runs the owner's work in
 * coroutines on its scope. On connect it publishes, then asks the server whether the call is live
 * and runs either the join or the start app script. Received and dropped streams subscribe or
 * unsubscribe, while disconnects and errors are only logged.
 */
package o

import com.opentok.android.OpentokError
import com.opentok.android.Session
import com.opentok.android.Stream
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import common.VideoCallCoordinator
import kotlinx.coroutines.launch

internal class VideoCallSessionListener(
    private val owner: VideoCallCoordinator
) : Session.SessionListener {

    private suspend fun startVideoCall() {
        val conversationId = owner.conversationId
        // Without a conversation id or an initialized event there is no call to start, and the
        // event is read just below.
        if (conversationId.isNullOrEmpty() || !owner.repository.isEventInitialized) {
            return
        }

        val event = owner.repository.event
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val callStatusPath = VideoCallCoordinator.write(nodeUrl, eid, owner.conversationId)

        val defaultAppScript = AppScriptInfo(
            "chats/start-video-call",
            // Only the start call passes the current session_id
            params = mapOf(
                "conversation_id" to conversationId,
                "session_id" to owner.sessionId.orEmpty()
            )
        )

        // Stays false when the status request fails or is_live is missing or not a Boolean, and
        // then the start script is used.
        var isLive = false
        val result = owner.repository.post(callStatusPath, emptyMap<String, Any>())
        if (result is NetworkResult.Success) {
            isLive = (result.data as Map<*, *>)["is_live"] as? Boolean ?: false
        }

        // Joins only when subscribers already exist and the server reports the call live; for
        // example, one subscriber with is_live false still starts a new call.
        val appScriptInfo = if (owner.subscribers.value.isNotEmpty() && isLive) {
            AppScriptInfo(
                "chats/join-video-call",
                params = mapOf(
                    "conversation_id" to conversationId
                )
            )
        } else {
            defaultAppScript
        }

        owner.appScriptsExecutor.executeAppScript(appScriptInfo)
    }

    override fun onConnected(session: Session) {
        owner.scope.launch {
            // Publishing finishes before the start or join script runs, because both steps run in
            // order in one coroutine.
            owner.publish(session)
            startVideoCall()
        }
    }

    override fun onDisconnected(session: Session) {
        VitalLogger.debug("VideoCall", "onDisconnected: ${session.sessionId}")
    }

    override fun onStreamReceived(session: Session, stream: Stream) {
        VitalLogger.debug("VideoCall", "onStreamReceived: session - ${session.sessionId}, stream - ${stream.streamId}:${stream.streamVideoType}")

        owner.scope.launch {
            owner.subscribe(
                stream = stream,
                session = session
            )
        }
    }

    override fun onStreamDropped(session: Session, stream: Stream) {
        VitalLogger.debug("VideoCall", "onStreamDropped: session - ${session.sessionId}, stream - ${stream.streamId}")
        owner.scope.launch {
            owner.unsubscribe(stream, session)
        }
    }

    override fun onError(session: Session?, opentokError: OpentokError) {
        VitalLogger.debug("VideoCall", "onError: $opentokError")
    }
}
