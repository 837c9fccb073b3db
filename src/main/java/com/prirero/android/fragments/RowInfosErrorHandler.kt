/*
 * Callable handler that passes any thrown error to ErrorReporter.report.
 */
package com.prirero.android.fragments

import o.ErrorReporter

internal class RowInfosErrorHandler {
    operator fun invoke(e: Throwable) {
        ErrorReporter.report(e)
    }
}
