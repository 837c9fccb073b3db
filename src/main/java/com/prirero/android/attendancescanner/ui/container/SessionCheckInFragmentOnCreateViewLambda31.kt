/*
 * Composes the screen's outer scaffold, using the secondary background colour from localColors.
 * Its content is a SessionCheckInFragmentOnCreateViewLambda311, which builds the bottom sheet and
 * the tabs. Every constructor value is passed through unchanged to that content lambda, so this
 * class keeps nothing of its own beyond those captured references.
 */
package com.prirero.android.attendancescanner.ui.container

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import shared.BottomSheetState
import shared.ComposableLambdas
import shared.UiComposer
import shared.PagerStateHolder
import shared.TrHelper
import shared.ObservableState
import com.prirero.android.attendancescanner.ui.CheckInButtonType
import com.prirero.android.attendancescanner.ui.SessionCheckInUiState
import shared.ScaffoldLayout

/**
 * The captured values are the screen state holder, sheet and pager state, coroutine scope, dark
 * mode flag and the register, click, scan and search callbacks. This class never reads any of them
 * itself; it only forwards them.
 */
internal class SessionCheckInFragmentOnCreateViewLambda31(
    private val localColors: SessionAttendanceColors,
    private val sheetState: BottomSheetState,
    private val screenStateDelegate: ObservableState<SessionCheckInUiState>,
    private val trHelper: TrHelper,
    private val scope: CoroutineScope,
    private val onRegisterPax: (paxId: String, checkInButtonType: CheckInButtonType) -> Unit,
    private val isInDarkMode: Boolean,
    private val pagerState: PagerStateHolder,
    private val onPaxClicked: (paxId: String) -> Unit,
    private val onQRCodeScanned: (String) -> Unit,
    private val onSearchTextChanged: (String) -> Unit,
    private val fragment: SessionCheckInFragment,
) : Lambda<Unit>(2), (UiComposer, Int) -> Unit {
    /**
     * p1 is the composer that receives the scaffold, and p2 carries the change flags tested below.
     */
    override fun invoke(p1: UiComposer, p2: Int) {
        // When the flags report no change and the composer allows skipping, the whole scaffold is
        // skipped. Otherwise it is emitted again with the same captured values.
        if (p2 and 11 == 2 && p1.isSkipping()) {
            // Leaves the previously composed scaffold and its content untouched.
            p1.skipToGroupEnd()
        } else {
            // Scaffold whose content is the bottom sheet layout
            ScaffoldLayout.scaffold(
                null,
                null,
                null,
                null,
                null,
                null,
                0,
                false,
                null,
                false,
                null,
                0.0f,
                0L,
                0L,
                0L,
                localColors.getSecondaryBackground_0d7_KjU(),
                0L,
                ComposableLambdas.composableLambda(
                    p1,
                    -1926469046,
                    SessionCheckInFragmentOnCreateViewLambda311(
                        localColors,
                        sheetState,
                        screenStateDelegate,
                        trHelper,
                        scope,
                        onRegisterPax,
                        isInDarkMode,
                        pagerState,
                        onPaxClicked,
                        onQRCodeScanned,
                        onSearchTextChanged,
                        fragment,
                    )
                ),
                p1,
                0,
                12582912,
                98303
            )
        }
    }
}
