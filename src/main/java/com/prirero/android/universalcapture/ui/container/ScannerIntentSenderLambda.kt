package com.prirero.android.universalcapture.ui.container

import android.content.IntentSender
import androidx.activity.result.IntentSenderRequest

/**
 * Launches the document scanner from the intent sender it provides.
 */
internal class ScannerIntentSenderLambda(private val fragment: UniversalCaptureFragment) : Function1<IntentSender, Unit> {
    override fun invoke(p1: IntentSender) {
        // Null options mean default launch options; the scan result arrives at scannerLauncher's
        // callback.
        fragment.scannerLauncher.launch(IntentSenderRequest.Builder(intentSender = p1).build(), null)
    }
}
