/*
 * Emits the error event into the session manager's shared event flow.
 */
package o

class ErrorEventEmitCoroutine(
    private val manager: SessionManager,
) {

    suspend fun run() {
        manager.events.emit(SessionManager.ErrorEvent)
    }
}
