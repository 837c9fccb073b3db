package com.prirero.android.offline

import kotlinx.coroutines.delay
import o.BooleanState
import shared.ConnectivityMonitor

class HideAfterDelay(
    private val hidden:BooleanState<Boolean>
){
    suspend fun run() {
        if (!OnCreateViewHelper.shouldHide(hidden)) return

        ConnectivityMonitor.current().refresh()
        // The state stays set for 3000 ms after refresh, keeping the refresh icon spinning.
        delay(3000)

        OnCreateViewHelper.setState(hidden, false)
    }
}
