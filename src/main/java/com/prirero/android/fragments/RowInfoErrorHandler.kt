/*
 * Hands an error caught from a flow to ErrorReporter without emitting any fallback values.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector
import o.ErrorReporter

class RowInfoErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        ErrorReporter.report(error)
    }
}
