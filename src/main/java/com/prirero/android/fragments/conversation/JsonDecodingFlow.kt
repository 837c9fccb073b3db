/*
 * Turns a flow of JSON strings into a flow of T; decoding runs lazily, one item at a time, during
 * collection.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingFlow<T>(
    private val source: Flow<String>,
    private val reference: TypeReference<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(JsonDecodingCollector(collector, reference))
    }

}
