package com.prirero.android.modules.qrscanner

/** Where the scanner's result sheet stands. */
enum class BottomSheetVisibility {
    COLLAPSED,
    EXPANDED,
    HIDDEN
}
