package com.prirero.android.models.ds

import o.ErrorReporter
import o.UserInfoDeserializer
import kotlinx.coroutines.flow.FlowCollector

class SourceLoaderLoadDataFlow3(
    private val client: UserInfoDeserializer.Companion,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
  // The collector is not used: the request is only made and failures are reported.
  suspend fun invoke(collector: FlowCollector<Any?>) {
    // The response is discarded.
    try {
      client.request("GET", endpoint, headers = additionalHeaders, cached = cache)
    } catch(e: Exception) {
      // Exceptions are reported and swallowed, so invoke returns normally and emits nothing even
      // when the request fails.
      ErrorReporter.report(e)
    }
  }
}
