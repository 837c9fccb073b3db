/*
 * Adapts an upstream flow into a String flow by routing values through SourceUrlCollector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SourceUrlFlow(flow: Flow<Any?>) : Flow<String> {
	private val flow: Flow<Any?> = flow;

	override suspend fun collect(collector: FlowCollector<String>) {
		flow.collect(SourceUrlCollector(collector));
	}
}
