/*
 * Opens the delete dialog by setting the shared flag to true; nothing here sets it back to false.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState

internal class ShowDeleteDialogAction(private val shouldShowDeleteDialog: MutableState<Boolean>) : () -> Unit
    {
    override fun invoke() {
        shouldShowDeleteDialog.value = true
    }
}
