/*
 * Composes the capture screen's bottom-sheet scaffold from the shared sheet state, the capture UI
 * state and the tab setup. On each pass that isn't skipped it reads two values, whether the
 * capture stage is active and the peek height taken from contentOffset. It then hands
 * SheetScaffold three lambdas: the sheet body, the top bar and UniversalCaptureContent. All three
 * are given the same sheetState, offsetState, scope and fragment objects, so they work from one
 * shared state.
 */
package com.prirero.android.universalcapture.ui.container

import kotlinx.coroutines.CoroutineScope

import o.BaseAudioDeviceBluetoothState
import o.BodyContent
import o.CaptureStage
import o.CaptureUiState
import o.ComposableLambdaFactory
import o.SheetScaffold
import o.SheetScaffoldState
import o.StateValue
import o.TabPagerState
import o.TlsVersionCompanion
import o.UiComposer
import com.prirero.android.universalcapture.ui.UniversalCaptureTab
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner

/**
 * The bottom sheet scaffold of Universal Capture.
 *
 * Combines the sheet body, the top bar and [UniversalCaptureContent] as the scaffold content.
 * Sheet gestures are enabled only in the active capture stage; the peek height comes from [contentOffset].
 */
internal class UniversalCaptureSheet(
    private val sheetState: SheetScaffoldState,
    private val offsetState: StateValue<CaptureUiState>,
    private val contentOffset: StateValue<BaseAudioDeviceBluetoothState>,
    private val fragment: UniversalCaptureFragment,
    private val scope: CoroutineScope,
    private val theme: TlsVersionCompanion,
    private val tabs: List<UniversalCaptureTab>,
    private val onTabChanged: (String) -> Unit,
    private val onScanResult: (GmsDocumentScanner) -> Unit,
    private val sheetOffset: TabPagerState,
    private val showSheet: Boolean,
    private val bodyContent: BodyContent,
) : Function2<UiComposer, Int, Unit> {
    override fun invoke(
        it: UiComposer,
        changed: Int,
    ) {
        // Skips when the change flags match this pattern and the composer reports it can skip,
        // leaving the previous scaffold in place.
        if ((changed and 0xb) == 2 && it.canSkip()) {
            it.skipRest()
        } else {
            // The sheet can be dragged only while the stage is CaptureStage.Active; any other
            // stage passes false.
            val sheetGesturesEnabled = LeadsListFragmentOnCreateViewKt.uiState(offsetState).stage is CaptureStage.Active

            // Peek height is recomputed from contentOffset on every pass that isn't skipped, so
            // the collapsed sheet's height follows that value.
            val sheetPeekHeight = LeadsListFragmentOnCreateViewKt.peekHeight(contentOffset)

            // Each slot lambda is created through the composer with its own fixed key, and a new
            // content object is built for it on every pass.
            SheetScaffold.layout(
                ComposableLambdaFactory.create(
                    it,
                    174848839,
                    UniversalCaptureSheetBody(sheetState, fragment, offsetState, scope),
                ),
                null,
                sheetState,
                ComposableLambdaFactory.create(
                    it,
                    1084028730,
                    UniversalCaptureTopBar(theme, offsetState, fragment),
                ),
                null,
                null,
                0,
                sheetGesturesEnabled,
                null,
                0.0f,
                0L,
                0L,
                sheetPeekHeight,
                null,
                false,
                null,
                0.0f,
                0L,
                0L,
                0L,
                0L,
                0L,
                ComposableLambdaFactory.create(
                    it,
                    1814962252,
                    UniversalCaptureContent(
                        theme,
                        tabs,
                        sheetState,
                        onTabChanged,
                        onScanResult,
                        sheetOffset,
                        offsetState,
                        scope,
                        fragment,
                        showSheet,
                        bodyContent,
                    ),
                ),
                it,
                3078,
                0,
                384,
                4190066,
            )
        }
    }
}
