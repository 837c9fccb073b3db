/*
 * Undoes one layer of the session check-in screen per back press, and launches the sheet and pager
 * changes as coroutines on the given scope.
 */
package com.prirero.android.attendancescanner.ui.container

import android.content.pm.ActivityInfo
import androidx.compose.material.ModalBottomSheetValue
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.accompanist.pager.PagerState
import androidx.compose.material.ModalBottomSheetState

private class SessionBackPressedHandler(
    private val sheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val sessionFragment: SessionCheckInFragment,
) : () -> Unit {
    override fun invoke() {
        // Close the sheet first, then return to the first page, then leave the screen.
        when {
            // Any sheet value other than Hidden counts as open, so a half-expanded sheet is also
            // hidden.
            sheetState.currentValue != ModalBottomSheetValue.Hidden -> scope.launch { sheetState.hide() }
            pagerState.currentPage > 0 -> scope.launch { pagerState.scrollToPage(0) }
            else -> {
                sessionFragment.findNavController().popBackStack()
            }
        }
        // This runs after every branch, so each press locks portrait, even one that only hides the
        // sheet or scrolls the pager.
        sessionFragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
