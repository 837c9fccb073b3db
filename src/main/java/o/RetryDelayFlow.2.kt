/*
 * Turns a flow of records into their payload strings, skipping null records and null payloads.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RetryDelayFlow(private val source: Flow<*>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        source.collect(RetryDelayCollector(collector))
}
