/*
 * Passes the response JSON of each cached response downstream, and skips null responses and
 * responses whose JSON is null.
 */
package com.prirero.android.models.ds

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

class LoadDataResponseJsonCollector(
    private val downstream: FlowCollector<String>
): FlowCollector<DBCachedResponse?> {
  override suspend fun emit(value: DBCachedResponse?) {
    value?.responseJson?. let {
      downstream.emit(it)
    }
  }
}
