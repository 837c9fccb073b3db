/*
 * Builds the scaffold content as a modal bottom sheet. The sheet part is
 * SessionCheckInFragmentOnCreateViewLambda3111 and the main part is
 * SessionCheckInFragmentOnCreateViewLambda3112. sheetState is shared by the layout and the sheet
 * lambda, and scope and trHelper go to both children. The tab list is read from the screen state
 * each time this lambda runs and is handed to the main content as a plain list. The main content
 * never re-reads the tabs itself, so it only sees a new list when this lambda runs again.
 */
package com.prirero.android.attendancescanner.ui.container

import com.prirero.android.attendancescanner.ui.CheckInButtonType
import com.prirero.android.attendancescanner.ui.SessionCheckInUiState
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import shared.BottomSheetLayout
import shared.BottomSheetState
import shared.ComposableLambdas
import shared.UiComposer
import shared.ContentPadding
import shared.PagerStateHolder
import shared.UiColor
import shared.TrHelper
import shared.ObservableState

/**
 * The constructor values match those of SessionCheckInFragmentOnCreateViewLambda31. They are split
 * here between the sheet lambda, which gets the register callback, and the main lambda, which gets
 * the pager, click, scan and search values.
 */
internal class SessionCheckInFragmentOnCreateViewLambda311(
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
) : Lambda<Unit>(3), (ContentPadding, UiComposer, Int) -> Unit {
    /**
     * p1 is the scaffold's content padding, which this lambda does not apply to anything. p2 is
     * the composer and p3 holds the change flags.
     */
    override fun invoke(p1: ContentPadding, p2: UiComposer, p3: Int) {
        // Skips the sheet layout when the flags show no change and the composer may skip.
        // Otherwise the layout is rebuilt from the captured values.
        if (p3 and 81 == 16 && p2.isSkipping()) {
            p2.skipToGroupEnd()
        } else {
            // Only the tabs are taken from this state snapshot. The title and loading flag are
            // read later by the main content itself.
            val tabs = SessionCheckInFragmentOnCreateViewLambda.screenStateOf(screenStateDelegate).tabs
            // The sheet background comes from localColors, while the sheet content colour and
            // scrim colour come from UiColor defaults.
            val sheetBackground = localColors.getPrimaryBackground_0d7_KjU_2()
            val sheetContentColor = UiColor.sheetContent()
            val scrimColor = UiColor.scrim()

            // Modal bottom sheet: the sheet holds the check-in actions, the content holds the tabs
            BottomSheetLayout.modalBottomSheetLayout(
                ComposableLambdas.composableLambda(
                    p2,
                    1506562424,
                    SessionCheckInFragmentOnCreateViewLambda3111(
                        trHelper,
                        localColors,
                        screenStateDelegate,
                        scope,
                        sheetState,
                        onRegisterPax
                    )
                ),
                null,
                sheetState,
                null,
                0.0f,
                sheetBackground,
                sheetContentColor,
                scrimColor,
                ComposableLambdas.composableLambda(
                    p2,
                    -1894468112,
                    SessionCheckInFragmentOnCreateViewLambda3112(
                        localColors,
                        tabs,
                        isInDarkMode,
                        pagerState,
                        onPaxClicked,
                        onQRCodeScanned,
                        onSearchTextChanged,
                        screenStateDelegate,
                        fragment,
                        scope,
                        trHelper
                    )
                ),
                p2,
                BottomSheetState.stableFlags shl 6 or 0x6d80006,
                26
            )
        }
    }
}
