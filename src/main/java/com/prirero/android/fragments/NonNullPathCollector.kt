package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector
import core.PathEntry

/**
 * Emits only non-null paths.
 */
class NonNullPathCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<PathEntry?> {
    /**
     * A null entry, or one whose path is null, emits nothing.
     */
    override suspend fun emit(value: PathEntry?) {
        value?.path?.let { downstream.emit(it) }
    }
}
