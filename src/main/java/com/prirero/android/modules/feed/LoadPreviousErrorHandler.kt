/*
 * Logs the throwable and resets the creator's loading flag, emitting nothing to the collector.
 */
package com.prirero.android.modules.feed

import kotlinx.coroutines.flow.FlowCollector
import util.ErrorLogger

internal class LoadPreviousErrorHandler(private val creator: TopLevelFeedBlockCreator) {
    suspend fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        ErrorLogger.log(throwable)
        creator.loading = false
    }
}
