/*
 * Wraps a given TrackedObserver as an ObserverEvent and returns it from observer().
 */
package o

internal class ObserverResume(
    private val observer: TrackedObserver
) :
    ObserverEvent() {
    override fun observer(): TrackedObserver {
        return observer
    }
}
