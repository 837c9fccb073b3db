/*
 * Declares one mapping from a SourceEvent and an Int to a MappedEvent.
 */
package o

interface RumEventMapper {
    fun map(event: SourceEvent, i: Int): MappedEvent
}
