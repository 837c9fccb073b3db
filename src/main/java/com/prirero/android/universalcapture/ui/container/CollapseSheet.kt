/*
 * Moves the holder's bottom sheet to its collapsed value by animating its anchored draggable
 * state.
 */
package com.prirero.android.universalcapture.ui.container

import androidx.compose.material.BottomSheetValue
import o.SheetHolder
import o.animateTo

private suspend fun collapseSheet(holder: SheetHolder) {
    holder.sheetState.anchoredDraggableState.animateTo(BottomSheetValue.Collapsed)
}
