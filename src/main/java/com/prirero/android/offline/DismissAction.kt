/*
 * Launches a coroutine on the monitor's scope that turns offline mode on, then dismisses the
 * dialog if present.
 */
package com.prirero.android.offline

import kotlinx.coroutines.launch
import shared.ConnectivityMonitor

class DismissAction(
    private val dialog: OfflineDialog
) {
    operator fun invoke() {
        val scope = ConnectivityMonitor.offlineMode()
        scope.scope.launch { scope.setOfflineMode(true) }
        dialog.dialog?.dismiss()
    }
}
