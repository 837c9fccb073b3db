/*
 * Draws the session check-in screen from a SessionCheckInUiState: a toolbar with the session
 * title, then a spinner while loading, a single tab on its own, or a tab row over a swipeable
 * pager when there are several tabs. The participant sheet sits in a modal sheet layout. The
 * caller drives its visibility through sheetState, and its content comes from
 * state.bottomSheetState. Participant taps go out through onPaxClicked tagged as a lookup. A press
 * on the sheet's button goes to onRegisterPax before the sheet is hidden on the given scope.
 * ParticipantSheet turns a check-in status or denied reason into status text, a color and an
 * optional button.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.prirero.android.attendancescanner.ui.BottomSheetOpenSource
import com.prirero.android.attendancescanner.ui.BottomSheetState
import com.prirero.android.attendancescanner.ui.CheckInButtonType
import com.prirero.android.attendancescanner.ui.CheckInStatus
import com.prirero.android.attendancescanner.ui.DeniedReason
import com.prirero.android.attendancescanner.ui.SessionCheckInUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.TrHelper

/**
 * The attendance scanner's body: the session's title, a spinner while loading, then its tabs (dashboard, QR scanner,
 * search) in a pager, and the participant sheet with the check-in button or the reason check-in is denied.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SessionCheckInContent(
    colors: SessionAttendanceColors,
    sheetState: ModalBottomSheetState,
    state: SessionCheckInUiState,
    scope: CoroutineScope,
    isDark: Boolean,
    keyboardController: SoftwareKeyboardController?,
    onPaxClicked: (String, BottomSheetOpenSource) -> Unit,
    onRegisterPax: (String, CheckInButtonType) -> Unit,
    onQRCodeScanned: (String) -> Unit,
    onSearchTextChanged: (String) -> Unit,
) {
    val trHelper = TrHelper.getInstance()
    // Hides the soft keyboard before reporting the tap, so picking a participant from search
    // closes the keyboard; every tap from a tab is tagged Lookup.
    val onPax: (String) -> Unit = { keyboardController?.hide(); onPaxClicked(it, BottomSheetOpenSource.Lookup) }
    // The register callback passes the participant's paxId and the pressed button type, then
    // starts hiding the sheet on scope without waiting for the registration. With no sheet state
    // the content is an empty Box with 1 dp padding, so the sheet is never given empty content.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = { state.bottomSheetState?.let { ParticipantSheet(it, colors, trHelper) { type -> onRegisterPax(it.participant.paxId, type); scope.launch { sheetState.hide() } } } ?: Box(Modifier.padding(1.dp)) },
    ) {
        Column(Modifier.fillMaxSize().background(colors.secondaryBackground)) {
            TopAppBar(title = { Text(state.title, color = colors.onToolbar) }, backgroundColor = colors.toolbar)
            val tabs = state.dashboardTabItems
            // Remembered ahead of the branches, so the current page outlives switches between
            // loading and loaded. The same state drives the tab row, the pager and the scanner's
            // current-page check in ComposableForTab.
            val pagerState = rememberPagerState()
            // Loading takes priority over the tabs; with no tabs and not loading, no branch
            // matches and only the toolbar shows.
            when {
                state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = colors.eventPrimary) }
                tabs.size == 1 -> ComposableForTab(tabs.first(), state, isDark, pagerState, onPax, onQRCodeScanned, onSearchTextChanged)
                tabs.size > 1 -> {
                    // The selected tab follows the pager's current page, so a swipe moves the
                    // indicator too.
                    TabRow(selectedTabIndex = pagerState.currentPage, modifier = Modifier.shadow(8.dp), backgroundColor = colors.primaryBackground) {
                        // A tap animates the pager to that index. The label is the enum constant's
                        // name, such as QrScanner, shown in the event color while its page is
                        // current.
                        tabs.forEachIndexed { index, tab ->
                            Tab(selected = pagerState.currentPage == index, onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                                text = { Text(tab.name, color = if (pagerState.currentPage == index) colors.eventPrimary else colors.secondaryText) })
                        }
                    }
                    // Page index n renders the tab at index n of dashboardTabItems.
                    HorizontalPager(count = tabs.size, state = pagerState, verticalAlignment = Alignment.Top) { page ->
                        ComposableForTab(tabs[page], state, isDark, pagerState, onPax, onQRCodeScanned, onSearchTextChanged)
                    }
                }
            }
        }
    }
}

/**
 * Shows the participant's fields, a status line, an optional denial message and an optional
 * check-in button.
 */
@Composable
private fun ParticipantSheet(sheet: BottomSheetState, colors: SessionAttendanceColors, trHelper: TrHelper, onRegister: (CheckInButtonType) -> Unit) {
    Column(Modifier.fillMaxWidth().background(colors.primaryBackground).padding(16.dp)) {
        Text(trHelper.translate("attendance_nav.attendee_profile"), color = colors.primaryText, fontWeight = FontWeight.Bold)
        // Lists every metadata field as a label over its value, with a null value shown as empty
        // text.
        sheet.participant.metadata.forEach { field ->
            Text(field.label, Modifier.padding(top = 12.dp), color = colors.secondaryText)
            Text(field.value.orEmpty(), color = colors.primaryText)
        }
        // A denied reason overrides the check-in status; NotRegistered and NotTargeted share the
        // not-registered text.
        val status = when {
            sheet.deniedReason != null -> trHelper.translate("attendance_nav.error.denied_title")
            else -> when (sheet.participant.checkInStatus) {
                CheckInStatus.CheckedIn -> trHelper.translate("attendance_nav.checked_in")
                CheckInStatus.NotCheckedIn -> trHelper.translate("attendance_nav.not_checked_in")
                CheckInStatus.WalkIn -> trHelper.translate("attendance_nav.checked_in_walk_in")
                else -> trHelper.translate("attendance_nav.not_registered")
            }
        }
        // Same precedence as the text: status NotCheckedIn with CapacityReached shows the denied
        // title in the notRegistered color, not the notCheckedIn one.
        val statusColor = when {
            sheet.deniedReason != null -> colors.notRegistered
            sheet.participant.checkInStatus == CheckInStatus.CheckedIn -> colors.checkedIn
            sheet.participant.checkInStatus == CheckInStatus.NotCheckedIn -> colors.notCheckedIn
            sheet.participant.checkInStatus == CheckInStatus.WalkIn -> colors.walkIn
            else -> colors.notRegistered
        }
        Text(status, Modifier.padding(top = 16.dp), color = statusColor, fontWeight = FontWeight.Bold)
        sheet.deniedReason?.let { reason ->
            Text(trHelper.translate(when (reason) {
                DeniedReason.CapacityReached -> "attendance_nav.error.denied_capacity"
                DeniedReason.NotTargeted -> "attendance_nav.error.denied_not_targeted"
                DeniedReason.NotRegistered -> "attendance_nav.error.denied_not_registered"
            }), Modifier.padding(top = 16.dp), color = colors.notRegistered)
        }
        // No button when checkInButtonType is null. While checkInTriggered is true the button is
        // disabled, so further presses are ignored. CheckIn reads check_in_attendee and WalkIn
        // reads register_and_check_in.
        sheet.checkInButtonType?.let { type ->
            Button(onClick = { onRegister(type) }, enabled = !sheet.checkInTriggered, modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colors.eventPrimary)) {
                Text(trHelper.translate(if (type == CheckInButtonType.CheckIn) "attendance_nav.check_in_attendee" else "attendance_nav.register_and_check_in"), color = colors.onEventPrimary)
            }
        }
    }
}
