/*
 * Emits the disconnected event into the session manager's shared event flow.
 */
package o

class DisconnectedEventEmitCoroutine(
    private val manager: SessionManager,
) {

    suspend fun run() {
        manager.events.emit(SessionManager.DisconnectedEvent)
    }
}
