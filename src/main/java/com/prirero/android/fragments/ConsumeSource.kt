/*
 * Forwards to the loader's markConsumed, suspending until it returns.
 */
package com.prirero.android.fragments

import com.prirero.android.models.ds.SourceLoader

suspend fun consumeSource(loader: SourceLoader) {
    loader.markConsumed()
}
