package com.prirero.android.attendancescanner.ui

import androidx.annotation.DrawableRes
import com.prirero.android.R
import com.prirero.android.attendancescanner.db.EventParticipant
import com.prirero.android.attendancescanner.metadata.MetadataParam
import java.util.UUID

/** The attendance scanner's screen: its tabs, the participants, and each tab's and the sheet's state; events wait to be consumed. */
data class SessionCheckInUiState(
    val isLoading: Boolean,
    val title: String,
    val dashboardTabItems: List<SessionScannerTab>,
    val participants: List<EventParticipant>,
    val dashboardTabState: DashboardTabState?,
    val searchTabState: SearchTabState?,
    val qrScannerTabState: QRScannerTabState?,
    val bottomSheetState: BottomSheetState? = null,
    val events: List<SessionCheckInEvent> = emptyList(),
)

enum class SessionScannerTab { Undefined, Dashboard, QrScanner, Search }

/** The dashboard's counts and its lists of checked-in and not checked-in participants. */
data class DashboardTabState(
    val roomCapacity: Int? = null,
    val expectedAttendees: Int? = null,
    val checkedIn: Int? = null,
    val walkIns: Int? = null,
    val filterTabData: List<PaxListTab> = emptyList(),
)

/** A dashboard list: its title (a translation key), its icon, the fields it shows and its participants. */
sealed class PaxListTab(val title: String, @DrawableRes val resourceId: Int) {
    abstract val fieldsToDisplay: List<MetadataParam>
    abstract val participants: List<ListPerson>

    data class CheckedIn(override val fieldsToDisplay: List<MetadataParam>, override val participants: List<ListPerson>) :
        PaxListTab("attendance_nav.checked_in", R.drawable.ic_check)

    data class NotCheckedIn(override val fieldsToDisplay: List<MetadataParam>, override val participants: List<ListPerson>) :
        PaxListTab("attendance_nav.not_checked_in", R.drawable.ic_cross)
}

data class SearchTabState(
    val hintTextVisible: Boolean,
    val fieldsToSearchBy: List<MetadataParam>,
    val fieldsToDisplay: List<MetadataParam>,
    val participants: List<ListPerson>?,
)

/** A participant as a list shows them: the fields with their values and the check-in status. */
data class ListPerson(val paxId: String, val metadata: List<MetadataParam>, val checkInStatus: CheckInStatus) {
    /** The person's value of the field [param]. */
    fun valueOf(param: MetadataParam): String = metadata.firstOrNull { it.key == param.key }?.value.orEmpty()
}

enum class CheckInStatus { CheckedIn, WalkIn, NotRegistered, NotTargeted, NotCheckedIn }

/** The participant sheet: the button it offers, or why check-in is denied, and where it was opened from. */
data class BottomSheetState(
    val participant: ListPerson,
    val checkInButtonType: CheckInButtonType?,
    val deniedReason: DeniedReason?,
    val source: BottomSheetOpenSource,
    val checkInTriggered: Boolean = false,
)

enum class CheckInButtonType { CheckIn, WalkIn }

enum class DeniedReason { NotRegistered, CapacityReached, NotTargeted }

enum class ScannerError { InvalidCode, NotRegistered, AlreadyCheckedIn, CapacityReached, NotRegisteredButCanWalkIn, NotTargeted, Default }

enum class BottomSheetOpenSource { Lookup, Scan }

sealed class SessionCheckInEvent(val id: String = UUID.randomUUID().toString()) {
    class ShowBottomSheet : SessionCheckInEvent()

    class HideBottomSheet : SessionCheckInEvent()
}
