/*
 * A plain callback that hides the modal bottom sheet each time it is called.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class SheetHideLauncher(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // hide() is a suspending function, so it runs in a coroutine in the given scope.
        scope.launch {
            sheetState.hide()
        }
    }
}
