/*
 * Passes each throwable it is invoked with to ErrorReporter, without touching the given collector.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector
import o.ErrorReporter

internal class ErrorHandlerLambda() {
    suspend operator fun invoke(
        collector: FlowCollector<*>,
        e: Throwable
    ) {
        ErrorReporter.report(e)
    }
}
