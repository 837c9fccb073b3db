/*
 * Sets the shared delete-dialog flag to false on invoke, which recomposes readers of that state.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState

class DismissDeleteDialogAction(
    private val shouldShowDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        shouldShowDeleteDialog.value = false
    }
}
