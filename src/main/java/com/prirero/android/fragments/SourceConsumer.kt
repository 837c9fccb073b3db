/*
 * Suspending callable that marks its SourceLoader as consumed on each invocation.
 */
package com.prirero.android.fragments

import com.prirero.android.models.ds.SourceLoader

class SourceConsumer(
    private val loader: SourceLoader,
) {
    suspend operator fun invoke() {
        loader.markConsumed()
    }
}
