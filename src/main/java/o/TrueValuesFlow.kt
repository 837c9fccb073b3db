package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only the true values of the wrapped flow.
 */
internal class TrueValuesFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collect runs the upstream flow again through a new filter.
    flow.collect(TrueValuesCollector(collector))
  }
}
