/*
 * When the flag is true, triggers a server connection check, waits 3000 ms, then resets it to
 * false; otherwise does nothing.
 */
package com.prirero.android.offline

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState as BooleanState
import o.DatadogUserInfoProvider

class HideAfterDelay(
    private val hidden:BooleanState<Boolean>
){
    suspend fun run() {
        if (!hidden.value) return

        DatadogUserInfoProvider.networkStateMonitor.checkServerConnection()
        delay(3000)

        hidden.value = false
    }
}
