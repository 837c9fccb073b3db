/*
 * Suspending wrapper that asks the loader to mark its source consumed.
 */
package com.prirero.android.fragments

import com.prirero.android.models.ds.SourceLoader

suspend fun markSourceConsumed(loader: SourceLoader) {
    loader.markConsumed()
}
