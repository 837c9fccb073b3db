/*
 * Immutable snapshot of the scanner tab's scan, loading and background-color values.
 */
package com.prirero.android.attendancescanner.ui

import common.UiColor

data class QRScannerTabState(
    val canScan: Boolean,
    val isLoading: Boolean,
    val backGroundColor: UiColor,
)
