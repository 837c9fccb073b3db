/*
 * Clears the shared shouldShowDeleteDialog flag when invoked, and repeated calls leave it false.
 */
package com.prirero.android.leads

import androidx.compose.runtime.MutableState

class HideSearchDeleteDialog(
    private val shouldShowDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        shouldShowDeleteDialog.value = false
    }
}
