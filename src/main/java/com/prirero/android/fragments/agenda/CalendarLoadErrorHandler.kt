package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import o.ErrorReporter

/**
 * Catch step of the calendar flow.
 *
 * Flow:
 *  Failure -> report it -> emit nothing.
 */
internal class CalendarLoadErrorHandler {

    /**
     * Reports the failure instead of rethrowing it to the collector.
     */
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, t: Throwable) {
        // The collector is never used, so a failure ends the flow without any value being emitted.
        ErrorReporter.report(t)
    }
}
