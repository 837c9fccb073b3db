package com.prirero.android.bottombar.data

import com.prirero.android.models.ds.SourceLoader

internal class SourceConsumedAction(
    private val loader: SourceLoader
) {

    // The received value is ignored; only the loader is marked as consumed.
    suspend operator fun invoke(value: Any?) {
        loader.markConsumed()
    }
}
