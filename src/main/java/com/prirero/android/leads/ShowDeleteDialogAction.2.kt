/*
 * Sets the shared shouldShowDeleteDialog state to true, so composables that read it recompose.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState

class ShowDeleteDialogAction(private val shouldShowDeleteDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        shouldShowDeleteDialog.value = true
    }
}
