/*
 * Clears the search field when invoked: the software keyboard is hidden first, if a controller
 * exists, then the shared text state is set to an empty string.
 */
package com.prirero.android.attendancescanner.ui

import androidx.compose.runtime.MutableState

import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ClearSearchAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val textState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        keyboardController?.hide()
        textState.value = ""
    }
}
