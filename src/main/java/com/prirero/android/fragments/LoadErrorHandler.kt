/*
 * Suspendable handler that takes a flow collector and a throwable, and passes the throwable to
 * ErrorReporter.report.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector

import o.ErrorReporter

internal class LoadErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        ErrorReporter.report(e)
    }
}
