/*
 * Shows the screen for the current pager tab. Each tab gets its own part of one shared
 * SessionCheckInUiState, and the click, scan and search callbacks are passed up to the caller. The
 * file also defines a static composition local for session attendance colors. Its default has no
 * usable colors, so real colors come only from an enclosing provider.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.prirero.android.attendancescanner.ui.DashboardTab
import com.prirero.android.attendancescanner.ui.SearchTab
import com.prirero.android.attendancescanner.ui.SessionCheckInUiState
import com.prirero.android.attendancescanner.ui.SessionScannerTab
import common.QRScannerTab

/**
 * All nine color slots default to Color.Unspecified.
 */
val LocalSessionAttendanceColors: ProvidableCompositionLocal<SessionAttendanceColors>   = staticCompositionLocalOf { SessionAttendanceColors(
  Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified, Color.Unspecified,
  Color.Unspecified, Color.Unspecified, Color.Unspecified,
  ) }

@ExperimentalPagerApi
@Composable
fun ComposableForTab(
  currentTab: SessionScannerTab,
  state: SessionCheckInUiState,
  isInDarkMode: Boolean,
  pagerState: PagerState,
  onPaxClicked: (String) -> Unit,
  onQRCodeScanned: (String) -> Unit,
  onSearchTextChanged: (String) -> Unit
) {

  when(currentTab) {
    // Undefined draws nothing.
    SessionScannerTab.Undefined -> { }
    SessionScannerTab.Dashboard -> DashboardTab(
      screenState = state.dashboardTabState,
      isInDarkMode = isInDarkMode,
      onPaxClicked = onPaxClicked
    )
    SessionScannerTab.QrScanner -> {
      // run the scanner only while its own page is the current one, not when it is preloaded
      val isCurrentlyViewed = pagerState.currentPage == 1
      // Both counts fall back to 0 when dashboard state is null. Capacity takes the first positive
      // value of roomCapacity, then expectedAttendees. For example, roomCapacity 0 and
      // expectedAttendees 120 give 120, and both at 0 give 0.
      QRScannerTab(isCurrentlyViewed = isCurrentlyViewed, state = state.qrScannerTabState,
          checkedIn = state.dashboardTabState?.checkedIn?.toInt() ?: 0,
          roomCapacity = state.dashboardTabState?.roomCapacity?.toInt()?.takeIf{it > 0} ?: state.dashboardTabState?.expectedAttendees?.toInt()?.takeIf { it > 0 } ?: 0,
        onQRCodeScanned = onQRCodeScanned)

    }
    SessionScannerTab.Search -> SearchTab(
      searchTabState = state.searchTabState,
      onSearchTextChange = onSearchTextChanged,
      onPaxClicked = onPaxClicked
    )
  }
}
