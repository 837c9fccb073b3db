package com.prirero.android.universalcapture.ui.container

/**
 * Forwards a scanned QR code to the fragment's view model.
 */
internal class QrCodeScannedLambda(private val fragment: UniversalCaptureFragment) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // The string is forwarded unchanged; there is no empty or format check here.
        fragment.viewModel.onQrCodeScanned(p1)
        return
    }
}
