package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector

import o.LoadResult

// Forwards the string content of each result, skipping results without content.
internal class RetryDelayCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: a non-null value that isn't a LoadResult throws ClassCastException.
        val result = value as LoadResult?
        result?.content?.let {
            collector.emit(it)
        }
    }
}
