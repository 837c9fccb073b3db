/*
 * Runs once a session connects. After a one-second wait, it either signals that the call is full
 * or publishes. To publish, it builds a publisher named after the active event's user, attaches
 * the coordinator's audio level listener, publishes it to the session and emits it through
 * outer.publisher.
 */
package o


import com.opentok.android.Publisher
import com.opentok.android.Session

import common.VideoCallCoordinator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PublishSessionLambda {
    public suspend fun publishSession(
        session: Session,
        outer: VideoCallCoordinator,
        eventCallback: VideoCallCoordinator.SessionPublisher
    ) {
        VitalLogger.debug("VideoCall", "onConnected: " + session.getSessionId())
        val activeEvent = outer.repository.event
        val participantName = activeEvent.userFirstName + " " + activeEvent.userLastName
        // The wait comes before the subscriber count is read, so subscribers added during that
        // second are counted.
        delay(1000L)
        // Above 50 subscribers nothing is published
        if (outer.subscribers.value.size > 50) {
            // The full-session handler runs on the coordinator's scope and dispatcher, while
            // sessionFullEvent is signalled without suspending.
            outer.scope.launch(outer.dispatcher) {
                outer.onSessionFull()
            }
            outer.sessionFullEvent.tryEmit(Unit)
            return
        }
        // The callback is told before the publisher exists or is published.
        eventCallback.prepareToPublish()
        val publisher = Publisher.Builder(AppContextHolder.get()).name(participantName).build()
        publisher.setAudioLevelListener(outer.audioLevelListener)
        session.publish(publisher)
        outer.publisher.emit(publisher)
    }
}
