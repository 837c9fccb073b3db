/*
 * Forwards a value to the wrapped collector only when it is non-empty text; null and empty values
 * are dropped, and whitespace-only text passes.
 */
package com.prirero.android.modules.meeting

import kotlinx.coroutines.flow.FlowCollector

class NonBlankTextCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as CharSequence?)?.isNotEmpty() == true) {
            collector.emit(value)
        }
    }
}
