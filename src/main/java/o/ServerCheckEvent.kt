package o

/**
 * The start and the end of a check of the event's server by NetworkStateMonitor.
 */
sealed class ServerCheckEvent {
    object Started : ServerCheckEvent()
    object Finished : ServerCheckEvent()
}
