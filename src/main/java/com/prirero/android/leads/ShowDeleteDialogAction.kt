package com.prirero.android.leads

import o.MutableState

internal class ShowDeleteDialogAction(private val shouldShowDeleteDialog: MutableState<Boolean>) : () -> Unit
    {
    override fun invoke() {
        // Only sets the flag to true. Nothing here resets it.
        shouldShowDeleteDialog.value = true
    }
}
