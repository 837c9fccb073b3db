package com.prirero.android.attendancescanner.ui

import androidx.compose.ui.graphics.Color

/**
 * Plain value holder; equality and copies cover all three fields, so a change in any of them gives
 * an unequal state.
 */
internal data class QRScannerTabState(
    val canScan: Boolean,
    val scanning: Boolean,
    val borderColor: Color,
)
