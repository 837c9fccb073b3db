/*
 * Builds a one-shot read in which the DAO's observed rows pass through distinctUntilChanged,
 * DelayStringFlow for JSON extraction and ParsedBlockInfoFlow for Jackson parsing, all run on the
 * repository dispatcher.
 */
package o

import com.prirero.android.models.block.BlockInfo

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

/**
 * Emits the first block list stored for [key] and the current event, or null when there is none.
 */
class DelayedBlockInfoLoad(
    private val companion: ContentRepository,
    private val key: String
) {
    suspend fun collectTo(collector: FlowCollector<List<BlockInfo<*, *>>?>) {
        val event = companion.event
        // Without a current event, the query filters on an empty company ID instead.
        val companyID = if (event != null) event.appEIDPID else ""

        val typeRef = BlockInfoListTypeReference()

        // firstOrNull stops collecting after the first parsed list; rows with null JSON are
        // skipped, so they never count as that first value.
        collector.emit(
            ParsedBlockInfoFlow(
                source = companion.database
                    .jsonRecordDao()
                    .observe(key, 0, companyID)
                    .distinctUntilChanged()
                    .let(::DelayStringFlow),
                typeRef = typeRef
            ).flowOn(companion.dispatcher).firstOrNull()
        )
    }
}
