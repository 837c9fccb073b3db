package com.prirero.android.offline

import androidx.compose.runtime.MutableState as BooleanState

class SetStateOnClick(
    private val hidden: BooleanState<Boolean>
) {
    operator fun invoke() {
        // Sets the flag that HideAfterDelay and RefreshContent read.
        hidden.value = true
    }
}
