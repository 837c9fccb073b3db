/*
 * Dismisses the dialog whenever invoked, whatever connection state it is given.
 */
package com.prirero.android.offline

import o.ConnectionState

class DismissOnMatch(
    private val dialog: OfflineDialog
) {
    suspend operator fun invoke(state: ConnectionState) {
        dialog.dismiss()
    }
}
