package o

import com.opentok.android.Session
import common.VideoCallCoordinator
import common.VideoCallCoordinator.ModeratorAction

/**
 * Hands a moderator's signal on the call's session (SessionSignalListener) to the call screen: the
 * signal's type names the action, which the coordinator's moderatorActions tell the screen.
 */
class SignalDispatcher(val coordinator: VideoCallCoordinator) {

    companion object {
        /** The signal types, as the moderator sends them, and the screen's action for each. */
        private val ACTIONS = mapOf(
            "mute" to ModeratorAction.Muted,
            "unmute" to ModeratorAction.UnmuteRequested,
            "remove" to ModeratorAction.KickedOut
        )

        /** A signal on a session the call has left, or of another type, changes nothing. */
        @JvmStatic
        fun read(owner: Session, dispatcher: SignalDispatcher, session: Session, type: String?) {
            if (session !== owner || owner !== dispatcher.coordinator.session) return
            ACTIONS[type]?.let { dispatcher.coordinator.moderatorActions.tryEmit(it) }
        }
    }
}
