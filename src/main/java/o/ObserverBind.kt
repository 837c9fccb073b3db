/*
 * Wraps a given TrackedObserver as an ObserverCommand and returns it from observer().
 */
package o

internal class ObserverBind(
    private val observer: TrackedObserver
) :
    ObserverCommand() {
    override fun observer():
        TrackedObserver {
        return observer
    }
}
