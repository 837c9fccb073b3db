/*
 * Hides the delete dialog by writing false to the shared Compose state on invoke.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState

class CloseDeleteDialogAction(private val shouldShowDeleteDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        shouldShowDeleteDialog.value = false
    }
}
