/*
 * Exposes a flow of nullable cached responses as a flow of their non-null JSON strings.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlow(
    private val flow: Flow<DBCachedResponse?>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) =
        flow.collect(StringFilterCollector(collector))
}
