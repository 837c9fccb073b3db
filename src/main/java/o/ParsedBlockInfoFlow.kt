/*
 * Exposes a string flow as a flow of parsed block lists by wrapping each collector in
 * ParseStringCollector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParsedBlockInfoFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<*>
): Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Malformed JSON makes readValue throw, which ends the collection.
        source.collect(ParseStringCollector(collector, typeRef))
    }
}
