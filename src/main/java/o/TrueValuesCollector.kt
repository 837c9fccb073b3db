package o

import kotlinx.coroutines.flow.FlowCollector

/**
 *  Forwards only true values to the wrapped collector.
 */
internal class TrueValuesCollector(private val collector: FlowCollector<Boolean>) :
  FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    // False values are dropped, so downstream only ever sees true.
    if (value) {
      collector.emit(value)
    }
  }
}
