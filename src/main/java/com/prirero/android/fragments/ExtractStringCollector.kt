package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector

import common.JsonEntry

class ExtractStringCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<JsonEntry?> {
    override suspend fun emit(value: JsonEntry?) {
        // A null entry or a null json emits nothing, so downstream only receives strings.
        val result = value?.json
        result?.let { r ->
            collector.emit(r)
        }
    }
}
