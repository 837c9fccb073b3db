/*
 * Refreshes the fragment's view model whenever the flow built from the record count provider
 * emits.
 */
package com.prirero.android.universalcapture.ui.container

import o.RecordHolder
import o.valueFlow

private suspend fun collectRecordCount(
    records: RecordHolder,
    fragment: UniversalCaptureFragment,
) {
    valueFlow { records.countProvider.get() }
        .collect {
            // The emitted count is ignored, so every emission triggers a refresh.
            fragment.viewModel.refresh()
        }
}
