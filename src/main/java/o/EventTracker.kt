/*
 * Contract for setting event id, process id, event, enabled state, and clearing.
 */
package o

interface EventTracker {

    fun setEventId(value: String)

    fun setEvent(event: TrackingEvent, name: String)

    fun setProcessId(value: String)

    fun clear()

    fun setEnabled(enabled: Boolean)
}
