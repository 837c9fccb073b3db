/*
 * Writing false to the shared shouldShowDeleteDialog state has the same effect as the other hide
 * actions.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState

class HideSearchDeleteDialogFromMenu(private val shouldShowDeleteDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        shouldShowDeleteDialog.value = false
    }
}
