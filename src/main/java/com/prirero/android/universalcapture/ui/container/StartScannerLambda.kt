package com.prirero.android.universalcapture.ui.container

import android.content.IntentSender
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner

/**
 * Requests the scan intent from the document scanner while the fragment is attached to an activity.
 */
internal class StartScannerLambda(private val fragment: UniversalCaptureFragment) : Function1<GmsDocumentScanner, Unit> {
    override fun invoke(p1: GmsDocumentScanner) {
        // Without an activity nothing is requested and neither listener runs, so the view model
        // hears nothing.
        fragment.activity?.let { act -> p1.getStartScanIntent(act).addOnSuccessListener(OnSuccessListener<IntentSender>(ScannerIntentSenderLambda(fragment))).addOnFailureListener(ScanFailureListener(fragment)) }
    }
}
