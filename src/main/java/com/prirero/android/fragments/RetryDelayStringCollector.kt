package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector

import common.LoadResult

class RetryDelayStringCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as LoadResult?)?.content?.let { content ->
            collector.emit(content)
        }
    }
}
