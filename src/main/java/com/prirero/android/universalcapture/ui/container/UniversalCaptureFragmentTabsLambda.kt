/*
 * Builds a composable lambda that draws one capture tab bar for a given index, with a receiver
 * type S left open to the caller. Each call reads the selected tab state, the sheet's selected
 * index and the bottom sheet's drag value, so changes to those values redraw the bar. Title and
 * scan callbacks pass straight through, while metadata callbacks start a coroutine in the given
 * scope.
 */
package com.prirero.android.universalcapture.ui.container

import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import capture.CaptureSheetState
import capture.CaptureTabBar
import capture.CaptureViewState
import capture.TabBarState
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner
import com.prirero.android.attendancescanner.metadata.MetadataParam
import com.prirero.android.universalcapture.MetadataParamField
import com.prirero.android.universalcapture.ui.UniversalCaptureTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The class keeps no mutable state of its own, and the index passed to content must lie within
 * tabs or the list lookup throws.
 */
internal class UniversalCaptureFragmentTabsLambda<S>(
    private val tabs: List<UniversalCaptureTab>,
    private val sheetState: CaptureSheetState,
    private val captureState: CaptureViewState,
    private val onTitleChanged: (String) -> Unit,
    private val onScanResult: (GmsDocumentScanner) -> Unit,
    private val selectedTab: State<TabBarState>,
    private val scope: CoroutineScope,
    private val fragment: UniversalCaptureFragment,
) {

    // Tab bar content for the tab at the given index; metadata edits are forwarded to the view model.
    val content: @Composable S.(Int) -> Unit = { index ->
        val tab = tabs[index]
        val tabState = selectedTab.value
        val isSelected = sheetState.selectedIndex.value == index
        val isSheetExpanded = captureState.bottomSheet.dragState.sheetValue.value == BottomSheetValue.Expanded
        CaptureTabBar(
            tab,
            tabState,
            isSelected,
            isSheetExpanded,
            onTitleChanged,
            onScanResult,
            { fields: List<Pair<MetadataParam, String>>, field: MetadataParamField ->
                scope.launch {
                    // The call runs inside scope.launch, so the tab bar callback returns at once
                    // and the work stops if the scope is cancelled.
                    fragment.viewModel.attachMetadata(fields, field)
                }
            },
        )
    }
}
