/*
 * Lists the universal capture tabs. Each tab pairs a translation key with a drawable icon, and
 * ordinals follow the declaration order below.
 */
package com.prirero.android.universalcapture.ui

import androidx.annotation.DrawableRes

import com.prirero.android.R

enum class UniversalCaptureTab(
    val key: String,
    @DrawableRes val iconRes: Int
) {
    QrScanner("leads.universal_capture.qr_scan", R.drawable.ic_universal_capture_qr),
    OCRScanner("leads.universal_capture.ocr_scan", R.drawable.ic_universal_capture_ocr),
    ManualEntry("leads.universal_capture.manual_entry", R.drawable.ic_universal_capture_manual)
}
