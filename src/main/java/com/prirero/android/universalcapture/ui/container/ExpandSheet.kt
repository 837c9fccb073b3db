/*
 * Suspends while expanding the holder's bottom sheet through its sheet state.
 */
package com.prirero.android.universalcapture.ui.container

import o.SheetHolder

private suspend fun expandSheet(holder: SheetHolder) {
    holder.sheetState.expand()
}
