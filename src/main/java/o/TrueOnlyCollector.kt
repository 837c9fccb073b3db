package o

import kotlinx.coroutines.flow.FlowCollector

/**
 *  Forwards only true values to the wrapped collector.
 */
internal class TrueOnlyCollector(private val collector: FlowCollector<Boolean>) :
  FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    // False values are skipped, so an all-false upstream emits nothing.
    if (value) {
      collector.emit(value)
    }
  }
}
