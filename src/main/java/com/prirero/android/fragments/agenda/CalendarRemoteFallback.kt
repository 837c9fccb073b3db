package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import o.getValue
import o.registerSelectClause2

/**
 * Triggers the remote GET request.
 *
 * Concerns:
 * - Emit nothing; only the request is performed.
 * - Report failures instead of rethrowing them.
 *
 * Flow:
 *  Remote request -> report failure.
 */
class CalendarRemoteFallback(
    private val clause: registerSelectClause2,
    private val endpoint: String,
    private val additionalHeaders: Map<String, Any>?,
    private val cache: Boolean,
) {

    /**
     * The collector is never used, so this flow completes without emitting a value.
     */
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        try {
            // The request body is left at its default.
            clause.BuiltInFictitiousFunctionClassFactory(
                "GET",
                endpoint,
                additionalHeaders = additionalHeaders,
                cache = cache,
            )
        } catch (e: Exception) {
            // Only Exception is caught here; any other Throwable still propagates to the
            // collector.
            getValue.effectTypeIsVoIP(e)
        }
    }
}
