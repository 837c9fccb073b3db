package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of cached responses to the flow of their bodies.
 *
 * @param source is the flow of cached responses being collected.
 */
class StringFlowWrapper(private val source: Flow<Any?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect starts a new collection of the source and forwards only non-null bodies.
        source.collect(DelayedStringCollector(collector));
    }
}
