package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Emits only the true values of the wrapped flow.
 */
internal class TrueOnlyFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // The upstream flow is collected again for each collector, filtered to true.
    flow.collect(TrueOnlyCollector(collector))
  }
}
