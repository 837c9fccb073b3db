package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the text of every non-null document from the source flow.
class RetryDelayFlow(
    private val flow: Flow<DBCachedResponse?>
) : Flow<String> {
    /**
     * Entities whose text is null are skipped as well.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(RetryDelayCollector(collector))
    }
}
