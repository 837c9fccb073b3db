/*
 * Calls markConsumed on the given loader and does nothing else.
 */
package com.prirero.android.fragments

import com.prirero.android.models.ds.SourceLoader

internal suspend fun sourceConsumer(loader: SourceLoader) {
    loader.markConsumed()
}
