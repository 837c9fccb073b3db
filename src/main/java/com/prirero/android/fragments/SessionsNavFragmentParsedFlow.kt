package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Take a flow of Json strings and emit them as list of map<string, *>'s based on the provided TypeReference
 */
internal class SessionsNavFragmentParsedFlow(private val flow: Flow<String>,
                                             private val reference: TypeReference<List<Map<String, Any>>>) : Flow<List<Map<String, Any>>> {

    /**
     * Each upstream string is parsed and emitted before the next arrives, so ordering follows the
     * source flow.
     */
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any>>>) {
        flow.collect(SessionsNavFragmentParsedCollector(collector, reference))
    }
}
