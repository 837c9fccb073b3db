/*
 * A no-argument callback that passes the sheet's participant ID and chosen button type to the
 * registration handler, then hides the bottom sheet in the background.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.prirero.android.attendancescanner.ui.BottomSheetState
import com.prirero.android.attendancescanner.ui.CheckInButtonType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class RegisterPaxAndHide(
    private val onRegisterPax: (String, CheckInButtonType) -> Unit,
    private val state: BottomSheetState,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The button type is force-unwrapped, so it must be set before this runs; otherwise the
        // call throws and the sheet stays open.
        onRegisterPax.invoke(state.participant.paxId, state.checkInButtonType!!)
        scope.launch {
            sheetState.hide()
        }
    }
}
