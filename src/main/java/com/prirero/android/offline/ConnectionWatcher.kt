package com.prirero.android.offline

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import o.DatadogUserInfoProvider

class ConnectionWatcher(
    private val dialog: OfflineDialog
) {
    /**
     * As a CoroutineScope extension, launchIn ties collection to the caller's scope, so cancelling
     * that scope stops the watch.
     */
    fun CoroutineScope.watch() {
        val source = DatadogUserInfoProvider.networkStateMonitor.pages

        // Dismisses the dialog as soon as the connection is back.
        MatchingFlow(source)
            .onEach(DismissOnMatch(dialog)::invoke)
            .launchIn(this)
    }
}
