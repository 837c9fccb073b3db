package com.prirero.android.models.ds

import common.TextRecord
import kotlinx.coroutines.flow.FlowCollector

class SourceLoaderLoadDataFlow6Collector(
    private val `$receiver`: FlowCollector<String>
): FlowCollector<TextRecord?> {
  /**
   * Null records and records whose text() is null are dropped, so downstream receives only
   * non-null strings.
   */
  override suspend fun emit(value: TextRecord?) {
    value?.text()?. let {
      `$receiver`.emit(it)
    }
  }
}
