package com.prirero.android.universalcapture.ui.container

import androidx.compose.material.BottomSheetValue
import androidx.navigation.fragment.NavHostFragment
import common.ContainerState
import common.ModalState
import common.animateTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Back handling: collapses an expanded sheet, else hides the modal layer while its count is
 * positive, else leaves the screen; afterwards the activity is set to portrait.
 */
internal class OnBackPressedLambda(
    private val containerState: ContainerState,
    private val scope: CoroutineScope,
    private val modalState: ModalState,
    private val fragment: UniversalCaptureFragment,
) : Function0<Unit> {
    override fun invoke() {
        // Each press takes exactly one action, in this priority: the sheet, then the modal layer,
        // then navigation.
        if (containerState.sheetState.draggableState.currentValueState.value == BottomSheetValue.Expanded) {
            // Launched, not awaited, so the orientation line below runs before the animation ends.
            scope.launch { containerState.sheetState.draggableState.animateTo(BottomSheetValue.Collapsed) }
        } else if (modalState.navigationCount.value > 0) {
            scope.launch { modalState.hide() }
        } else {
            NavHostFragment.findNavController(fragment).popBackStack()
        }
        val activity = fragment.activity
        // Runs after every branch, even when only the sheet collapsed, and is skipped when the
        // fragment has no activity.
        activity?.requestedOrientation = 1
    }
}
