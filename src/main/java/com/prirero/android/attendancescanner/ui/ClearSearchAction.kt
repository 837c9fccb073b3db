package com.prirero.android.attendancescanner.ui

import androidx.compose.runtime.MutableState

import o.r3

internal class ClearSearchAction(
    private val keyboardController: r3?,
    private val textState: MutableState<String>,
) : () -> Unit {

    /**
     * A null keyboardController is skipped, but the text is still cleared.
     */
    override fun invoke() {
        keyboardController?.native_onBookmarkMouseUpEvent()
        // Writing the state triggers redraws of anything reading textState.
        textState.value = ""
    }
}
