package com.prirero.android.universalcapture.ui.container

import androidx.compose.material.BottomSheetValue
import common.SheetAnchor
import common.SheetHolder
import common.State

/**
 * Allows a sheet value change unless it would collapse a sheet whose anchor is hidden.
 */
internal class ConfirmSheetValueChange(private val sheetHolder: State<SheetHolder>) : Function1<BottomSheetValue, Boolean> {
    override fun invoke(p1: BottomSheetValue): Boolean {
        // Returning false vetoes the change, so a Hidden anchor can never settle at Collapsed;
        // every other target is allowed.
        return sheetHolder.value.anchor !is SheetAnchor.Hidden || p1 != BottomSheetValue.Collapsed
    }
}
