package com.prirero.android.offline

import o.BooleanState

class SetStateOnClick(
    private val hidden: BooleanState<Boolean>
) {
    operator fun invoke() {
        // Sets the flag that shouldHide reads in HideAfterDelay and RefreshContent.
        OnCreateViewHelper.setState(hidden,true)
    }
}
