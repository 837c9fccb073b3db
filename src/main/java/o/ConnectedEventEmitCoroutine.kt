/*
 * Emits the connected event into the session manager's shared event flow.
 */
package o

class ConnectedEventEmitCoroutine(
    private val manager: SessionManager,
) {

    suspend fun run() {
        // propagate events
        manager.events.emit(SessionManager.ConnectedEvent)
    }
}
