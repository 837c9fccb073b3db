package com.prirero.android.universalcapture.ui.container

import com.google.android.gms.tasks.OnFailureListener

/**
 * Reports a failed scanner start to the fragment's view model.
 */
internal class ScanFailureListener(private val fragment: UniversalCaptureFragment) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The exception is dropped, so the view model learns only that the start failed.
        fragment.viewModel.onScanFailed()
    }
}
