/*
 * Supplies the session check-in screen's composable content. It holds the colors, sheet and pager
 * state, UI state delegate and event callbacks, and on each composition it either skips or sets
 * content with a SessionCheckInBody built from all of them.
 */
package com.prirero.android.attendancescanner.ui.container

import com.prirero.android.attendancescanner.ui.CheckInButtonType
import com.prirero.android.attendancescanner.ui.SessionCheckInUiState
import kotlinx.coroutines.CoroutineScope
import o.ComposeCalls
import o.ComposeLambdas
import o.Composer
import o.PagerState
import o.SheetState
import o.StateDelegate
import o.TrHelper

private class SessionCheckInContent(
    private val localColors: SessionAttendanceColors,
    private val sheetState: SheetState,
    private val screenStateDelegate: StateDelegate<SessionCheckInUiState>,
    private val trHelper: TrHelper,
    private val scope: CoroutineScope,
    private val onRegisterPax: (registrationId: String, buttonType: CheckInButtonType) -> Unit,
    private val isInDarkMode: Boolean,
    private val pagerState: PagerState,
    private val onPaxClicked: (String) -> Unit,
    private val onQRCodeScanned: (String) -> Unit,
    private val onSearchTextChanged: (String) -> Unit,
    private val sessionFragment: SessionCheckInFragment,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // It skips only when the changed flags masked with 0b1011 equal 0b0010 and the composer
        // allows skipping. For example, 0b0110 masks to 0b0010 and may skip, while 0b0011 or
        // 0b1010 keep other bits, so the body is always rebuilt.
        if ((changed and 0b1011) == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The first three arguments are left to their defaults (mask 7).
            ComposeCalls.setContent(null, null, null, ComposeLambdas.composableLambda(composer, 1459241484, SessionCheckInBody(localColors, sheetState, screenStateDelegate, trHelper, scope, onRegisterPax, isInDarkMode, pagerState, onPaxClicked, onQRCodeScanned, onSearchTextChanged, sessionFragment)), composer, 3072, 7)
        }
    }
}
