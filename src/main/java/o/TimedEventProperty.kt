package o

/**
 * The property of a timed event: the span in seconds that EventDispatcher.onTimedEvent measures.
 */
interface TimedEventProperty {
    var duration: Long
}
