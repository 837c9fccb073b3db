/*
 * Dialog for a LockBottomSheet whose back handler reads the sheet's listener and never runs the
 * base class's back handling.
 */
package com.prirero.android.lock.event.view

import android.content.Context
import o.SheetDialog

internal class LockBottomSheetDialog(private val sheet: LockBottomSheet, context: Context?, theme: Int) : SheetDialog(context, theme) {

    override fun onBackPressed() {
        if (sheet.listener != null) {
            val listener = sheet.listener
        }
    }
}
