/*
 * Parses a flow of JSON strings into block lists: each collect wraps the downstream collector in a
 * JsonParsingCollector holding the type token, so every collection reads the source flow anew.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.fragments.JsonParsingCollector
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypedJsonFlow(
    private val flow: Flow<String>,
    private val reference: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        flow.collect(JsonParsingCollector(collector, reference))
    }
}
