/*
 * Runs a session check-in screen. One MutableStateFlow of SessionCheckInUiState is exposed as
 * screenState, and user actions rewrite it through copy. At construction the nav document in the
 * saved state supplies the session id and title. The init block starts three collectors: a
 * five-minute resync loop, a combine of participants and session details that rebuilds the
 * dashboard lists, and a debounced search pipeline. A QR scan or a bottom-sheet check-in calls the
 * repository's check-in method and ends in a local broadcast of an in-app notification, whose text
 * depends on the validation result or the server error code; a scan also runs local validation
 * first. The intent action for that broadcast is rebuilt at runtime by the companion's char and
 * key table helpers.
 */
package com.prirero.android.attendancescanner.ui

import android.content.Intent
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.module.kotlin.readValue
import com.prirero.android.attendancescanner.SessionCheckInRepository
import com.prirero.android.attendancescanner.api.model.SessionCheckInErrorResponse
import com.prirero.android.attendancescanner.api.participants.SearchMatchingMode
import com.prirero.android.attendancescanner.db.EventParticipant
import com.prirero.android.attendancescanner.db.participantName
import com.prirero.android.attendancescanner.metadata.MetadataManager
import com.prirero.android.attendancescanner.metadata.MetadataParam
import com.prirero.android.attendancescanner.metadata.MetadataSource
import com.prirero.android.attendancescanner.model.SessionCheckInDetails
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.notification.inapp.InAppAction
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.utils.ObjectMapperFactory
import o.VitalLogger
import androidx.lifecycle.ViewModel as BaseViewModel
import o.UserInfoDeserializer as EventRepository
import com.prirero.android.notification.inapp.data.InAppBundles
import o.DecodeState as IndexHolder
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import o.ClassResolver as ReflectionCache
import o.DatadogUserInfoProvider as ServiceLocator
import androidx.lifecycle.SavedStateHandle as StateHandle
import androidx.savedstate.SavedStateRegistryOwner as StateRegistryOwner
import androidx.lifecycle.AbstractSavedStateViewModelFactory as StateViewModelFactory
import o.TrHelper
import common.UiColor
import androidx.lifecycle.viewModelScope
import java.lang.reflect.Method
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class SessionCheckInViewModel(
    val repository: EventRepository,
    val sessionCheckInRepository: SessionCheckInRepository,
    val localBroadcastManager: LocalBroadcaster,
    val trHelper: TrHelper = TrHelper.getInstance(),
    val configurationManager: EventRepository = ServiceLocator.deserializer,
    savedStateHandle: StateHandle,
) : BaseViewModel() {

    /**
     * Holds the coroutine handling the current scan. onQRScanned cancels it before launching a new
     * one, so at most one scan job is active at a time.
     */
    var scanJob: Job? = null
    /**
     * Read once from the saved arguments. When the key is absent, sessionId becomes an empty
     * string and the title becomes empty.
     */
    private var navDoc: NavDoc? = savedStateHandle["nav_doc"]
    /**
     * Fixed for the ViewModel's lifetime; every details lookup, sync and check-in call uses this
     * id.
     */
    private var sessionId: String = navDoc?.id ?: ""
    private val metadataManager = MetadataManager(trHelper)

    /**
     * Raw search input. onSearchTextChanged writes it, and only the debounced searchTextFlow reads
     * it.
     */
    private val searchText = MutableStateFlow("")
    /**
     * Cold flow that does nothing until init launches it. Text is debounced by 500 ms and then
     * paired with the latest session details, so a change in either re-runs the search. mapLatest
     * cancels a search that is still running when a newer pair arrives. Example: typing "an" and
     * then "ann" within 500 ms produces one search, for "ann".
     */
    private val searchTextFlow: Flow<Unit> = searchText
        .debounce(500L)
        .combine(sessionCheckInRepository.getSessionCheckInDetailsFlow(sessionId)) { text, details ->
            text to details
        }
        .mapLatest { (text, details) ->
            val participants = sessionCheckInRepository.searchParticipants(text, SearchMatchingMode.Contains)
            // Fills the list and hides the hint that onSearchTextChanged showed while waiting. If
            // searchTabState is null, the safe call keeps it null.
            initialStateFlow.update { state ->
                state.copy(
                    searchTabState = state.searchTabState?.copy(
                        hintTextVisible = false,
                        participants = (sessionCheckInRepository.sessionCheckInSettings?.metadataToDisplay
                            ?: emptyList()).getParticipantsListFor(participants, details),
                    )
                )
            }
        }

    /**
     * Built from the settings the repository holds at construction time. Each dashboard filter tab
     * appears only when its flag is on, and the scanner starts able to scan. The search tab's
     * labels are computed here once. isLoading stays true until the combine in init sees both
     * settings and non-null details.
     */
    private val initialStateFlow = MutableStateFlow(
        SessionCheckInUiState(
            isLoading = true,
            title = navDoc?.title ?: "",
            dashboardTabItems = sessionCheckInRepository.getTabs(),
            participants = emptyList(),
            dashboardTabState = DashboardTabState(
                filterTabData = listOfNotNull(
                    sessionCheckInRepository.sessionCheckInSettings
                        ?.takeIf { it.checkedInAttendees }
                        ?.let { checkInSettings ->
                            PaxListTab.CheckedIn(
                                fieldsToDisplay = (checkInSettings.metadataToDisplayCheckedInAttendees
                                    ?: emptyList()).getLabelsFor(),
                                participants = emptyList(),
                            )
                        },
                    sessionCheckInRepository.sessionCheckInSettings
                        ?.takeIf { it.nonCheckedInAttendees }
                        ?.let { checkInSettings ->
                            PaxListTab.NotCheckedIn(
                                fieldsToDisplay = (checkInSettings.metadataToDisplayNonCheckedInAttendees
                                    ?: emptyList()).getLabelsFor(),
                                participants = emptyList(),
                            )
                        }
                ),
            ),
            searchTabState = SearchTabState(
                hintTextVisible = false,
                fieldsToSearchBy = (sessionCheckInRepository.sessionCheckInSettings?.metadataToSearchBy
                    ?: emptyList()).getLabelsFor(),
                fieldsToDisplay = (sessionCheckInRepository.sessionCheckInSettings?.metadataToDisplay
                    ?: emptyList()).getLabelsFor(),
                participants = (sessionCheckInRepository.sessionCheckInSettings?.metadataToDisplay
                    ?: emptyList()).getParticipantsListFor(
                        emptyList(),
                        sessionCheckInRepository.getSessionCheckInDetails(sessionId)
                    ),
            ),
            qrScannerTabState = QRScannerTabState(
                canScan = true,
                isLoading = false,
                backGroundColor = UiColor.Neutral,
            ),
        )
    )

    /**
     * Property initializers and init blocks run in declaration order, so initialStateFlow already
     * exists when these collectors start. All three collectors live in viewModelScope and stop
     * when the ViewModel is cleared.
     */
    init {
        // Periodically re-sync participants and session details
        tickerFlow(5.minutes)
            .onEach {
                // Participants are synced first, then this session's details, on each tick. The
                // first tick fires immediately because tickerFlow's initial delay defaults to
                // zero, so a sync also happens when the screen opens.
                sessionCheckInRepository.syncParticipants()
                sessionCheckInRepository.syncSessionDetails(sessionId)
            }
            .launchIn(viewModelScope)

        // Emits the latest pair whenever either the event's participant list or this session's
        // details change, and rebuilds the dashboard from that pair.
        combine(
            sessionCheckInRepository.getParticipants(repository.event.appEIDPID),
            sessionCheckInRepository.getSessionCheckInDetailsFlow(sessionId),
        ) { participants, details ->
            initialStateFlow.update { state ->
                val settings = sessionCheckInRepository.sessionCheckInSettings
                // While no check-in settings are loaded, the state is returned unchanged,
                // including isLoading.
                if (settings != null) {
                    // Falls back to the nav document title until details arrive.
                    val sessionName = details?.sessionName ?: state.title
                    // With null details the previous dashboard is kept, so lists are not cleared
                    // while details are missing.
                    val dashboardTabState = if (details != null) {
                        // The first four copy arguments are positional, so they follow the order
                        // of DashboardTabState's constructor parameters. They carry the capacity
                        // and the sizes of the expected, checked-in and walked-in lists. A null
                        // list gives a null count rather than zero.
                        state.dashboardTabState?.let { dashboard ->
                            dashboard.copy(
                                details.capacity,
                                details.expectedUsers?.size,
                                details.checkedInPids?.size,
                                details.walkedInPids?.size,
                                listOfNotNull(
                                    if (settings.checkedInAttendees) {
                                        // Lists only participants whose paxId is in checkedInPids.
                                        // Walked-in participants are not part of this tab.
                                        PaxListTab.CheckedIn(
                                            fieldsToDisplay = settings.metadataToDisplayCheckedInAttendees
                                                .getLabelsFor(),
                                            participants = settings.metadataToDisplayCheckedInAttendees
                                                .getParticipantsListFor(
                                                    participants.filter { participant ->
                                                        (details.checkedInPids ?: emptyList())
                                                            .contains(participant.paxId)
                                                    },
                                                    details,
                                                ),
                                        )
                                    } else {
                                        // A disabled tab becomes null and listOfNotNull drops it,
                                        // so the tab list has zero, one or two entries.
                                        null
                                    },
                                    if (settings.nonCheckedInAttendees) {
                                        // Shows expected users minus those already checked in.
                                        // Example: expected [a, b, c] with checked-in [b] leaves
                                        // participants a and c.
                                        PaxListTab.NotCheckedIn(
                                            fieldsToDisplay = settings.metadataToDisplayNonCheckedInAttendees
                                                .getLabelsFor(),
                                            participants = settings.metadataToDisplayNonCheckedInAttendees
                                                .getParticipantsListFor(
                                                    participants.filter { participant ->
                                                        (details.expectedUsers ?: emptyList())
                                                            .filter { pid ->
                                                                !(details.checkedInPids ?: emptyList()).contains(pid)
                                                            }
                                                            .contains(participant.paxId)
                                                    },
                                                    details,
                                                ),
                                        )
                                    } else {
                                        null
                                    },
                                ),
                            )
                        }
                    } else {
                        state.dashboardTabState
                    }
                    // isLoading becomes false only once details are non-null. The raw participant
                    // list stored here is what onPaxClicked and fetchParticipant search.
                    state.copy(
                        isLoading = details == null,
                        title = sessionName,
                        participants = participants,
                        dashboardTabState = dashboardTabState,
                    )
                } else {
                    state
                }
            }
        }.launchIn(viewModelScope)

        // combine waits for both sources, so no search runs until the details flow has emitted at
        // least once.
        searchTextFlow.launchIn(viewModelScope)
    }

    /**
     * Read-only view for the UI. Methods below read its value, which is the same value held by
     * initialStateFlow.
     */
    val screenState: StateFlow<SessionCheckInUiState> = initialStateFlow.asStateFlow()

    /**
     * Endless cold flow that stops only when its collector is cancelled. Example: with a 5-minute
     * period and zero initial delay, it emits at 0, 5, 10 minutes and so on.
     */
    private fun tickerFlow(
        period: Duration,
        initialDelay: Duration = Duration.ZERO
    ): Flow<Unit> = flow {
        delay(initialDelay)
        while (true) {
            // emit suspends until the collector's onEach returns, and the delay starts only
            // afterwards. A slow sync therefore pushes the next tick later instead of overlapping
            // with it.
            emit(Unit)
            delay(period)
        }
    }

    /**
     * Turns metadata keys into display labels through the metadata manager and the event's
     * metadata. Returns an empty list while the event is not initialized.
     */
    private fun List<String>.getLabelsFor(): List<MetadataParam> {
        if (!repository.isEventInitialized) {
            return emptyList()
        }
        return metadataManager.buildMetaDataLabelForPerson(this, repository.event.metadata)
    }

    /**
     * Builds one row per participant, with values for every key in this list and a check-in
     * status. Rows are sorted by the string value of the first key in each participant's doc, and
     * sortedBy places null values first. Empty keys or an uninitialized event yield no rows even
     * when participants exist. Example: keys [lastName, company] sort rows by lastName.
     */
    private fun List<String>.getParticipantsListFor(
        participants: List<EventParticipant>,
        sessionCheckInDetails: SessionCheckInDetails?
    ): List<ListPerson> {
        if (!repository.isEventInitialized || this.isEmpty()) {
            return emptyList()
        }
        return participants
            .sortedBy { participant -> participant.doc?.get(this.first())?.toString() }
            .map { participant ->
                ListPerson(
                    participant.paxId,
                    metadataManager.buildMetaDataWithValue(
                        this,
                        participant.doc,
                        repository.event.metadata,
                        MetadataSource.Person.value
                    ),
                    checkInStatus(sessionCheckInDetails, participant)
                )
            }
    }

    /**
     * Stores the text, then shows the hint with a null participant list. The debounced pipeline
     * later fills the list and clears the hint.
     */
    fun onSearchTextChanged(text: String) {
        viewModelScope.launch {
            searchText.update { text }
            initialStateFlow.update { state ->
                state.copy(
                    searchTabState = state.searchTabState?.copy(
                        hintTextVisible = true,
                        participants = null,
                    )
                )
            }
        }
    }

    /**
     * Removes every queued one-off event with this id so the UI does not handle it again. An
     * unknown id leaves the list unchanged.
     */
    fun onEventConsumed(id: String) {
        initialStateFlow.update {
            val updatedEvents = it.events.filterNot { event -> event.id == id }
            it.copy(events = updatedEvents)
        }
    }

    /**
     * Looks the participant up in the last emitted list. Returns without any change if the id is
     * not found, or if the verification-screen metadata is missing or empty, since that yields no
     * row.
     */
    fun onPaxClicked(id: String, source: BottomSheetOpenSource = BottomSheetOpenSource.Lookup) {
        val sessionCheckInDetails = sessionCheckInRepository.getSessionCheckInDetails(sessionId)
        val participant = screenState.value.participants.firstOrNull { it.paxId == id } ?: return
        val participantListItem = (sessionCheckInRepository.sessionCheckInSettings?.metadataVerificationScreen
            ?: emptyList())
            .getParticipantsListFor(listOf(participant), sessionCheckInDetails)
            .firstOrNull() ?: return
        initialStateFlow.update {
            // This runs inside update, whose lambda can run more than once when a concurrent
            // update wins the compare-and-set, so validation may repeat.
            val (buttonType: CheckInButtonType?, deniedReason: DeniedReason?) = getButtonTypeOrDeniedReason(participant)
            // The ShowBottomSheet event stays queued until the UI passes its id to
            // onEventConsumed.
            val eventList = it.events.toMutableList().apply {
                this.add(SessionCheckInEvent.ShowBottomSheet())
            }
            it.copy(
                bottomSheetState = BottomSheetState(
                    participant = participantListItem,
                    checkInButtonType = buttonType,
                    deniedReason = deniedReason,
                    source = source
                ),
                events = eventList
            )
        }
    }

    /**
     * Translates validation into what the sheet offers. A valid participant gets CheckIn, and an
     * unregistered one in a session allowing walk-ins gets WalkIn. NotRegistered, CapacityReached
     * and NotTargeted give a denied reason. AlreadyCheckedIn, InvalidCode and Default give neither
     * a button nor a reason.
     */
    private fun getButtonTypeOrDeniedReason(participant: EventParticipant?): Pair<CheckInButtonType?, DeniedReason?> {
        return validateParticipant(participant).let { scannerError ->
            when (scannerError) {
                null -> CheckInButtonType.CheckIn to null
                ScannerError.NotRegisteredButCanWalkIn -> CheckInButtonType.WalkIn to null
                ScannerError.AlreadyCheckedIn,
                ScannerError.InvalidCode -> null to null

                ScannerError.NotRegistered -> null to DeniedReason.NotRegistered
                ScannerError.CapacityReached -> null to DeniedReason.CapacityReached
                ScannerError.NotTargeted -> null to DeniedReason.NotTargeted
                ScannerError.Default -> null to null
            }
        }
    }

    /**
     * canScan is false from the start of processing until resetScannerState runs, so scans in
     * between are dropped. A null scanner tab state is not blocked, because null is not equal to
     * false.
     */
    fun onQRScanned(code: String) {
        if (initialStateFlow.value.qrScannerTabState?.canScan == false) {
            return
        }
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            initialStateFlow.update {
                it.copy(
                    qrScannerTabState = it.qrScannerTabState?.copy(
                        canScan = false,
                        isLoading = true,
                        backGroundColor = UiColor.Neutral,
                    )
                )
            }
            // Only the pid is used. When the code contains no dash the pid is empty, and lookup
            // relies on matching the full text as an external QR value.
            val (pid) = parsePIDAndPrivateKey(code)
            val participant = fetchParticipant(pid, code)
            // Local checks run before the network call, so a locally rejected scan never reaches
            // the repository's check-in.
            val scannerError = validateParticipant(participant)
            if (scannerError != null) {
                showScannerError(scannerError, participant)
            } else {
                val result = sessionCheckInRepository.checkParticipantIn(
                    participant,
                    sessionId,
                    false,
                    BottomSheetOpenSource.Scan
                )
                // On success the scanner turns to the success color but stays locked until the
                // reset below.
                if (result is NetworkResult.Success) {
                    initialStateFlow.update {
                        it.copy(
                            qrScannerTabState = it.qrScannerTabState?.copy(
                                canScan = false,
                                isLoading = false,
                                backGroundColor = UiColor.Success,
                            )
                        )
                    }
                    sendBroadcast(null, participant)
                }
                if (result is NetworkResult.Error) {
                    // The server's error body is expected as JSON in the exception message.
                    // Unparseable text or an unknown code falls through to ScannerError.Default.
                    val exception = result.exception
                    val httpCode = result.httpCode
                    VitalLogger.debug("SessionCheckInViewModel", "Scanner error! $exception $httpCode")
                    val errorResponse = runCatching {
                        val mapper = ObjectMapperFactory.getMapper()
                        mapper.readValue<SessionCheckInErrorResponse>(exception.message ?: "")
                    }.getOrNull()
                    // Example: errorCode 2114 maps to CapacityReached and its capacity message. A
                    // null errorCode or 9999 maps to the generic error.
                    val error = when (errorResponse?.errorCode) {
                        2113 -> ScannerError.AlreadyCheckedIn
                        2114 -> ScannerError.CapacityReached
                        2115 -> ScannerError.NotRegistered
                        2116 -> ScannerError.NotTargeted
                        else -> ScannerError.Default
                    }
                    showScannerError(error, participant)
                }
            }
            // Reached after success, error or local rejection, and also for any result that is
            // neither Success nor Error. The result color stays for three seconds before scanning
            // is re-enabled.
            resetScannerState()
        }
    }

    /**
     * Conditions are checked in order and the first match wins. If the configuration event is not
     * initialized, all checks are skipped and the participant counts as valid. Missing session
     * details report InvalidCode even for a known participant. Example: a participant already
     * checked in at full capacity gets AlreadyCheckedIn. A new participant with capacity 50 and 50
     * checked in gets CapacityReached.
     */
    private fun validateParticipant(participant: EventParticipant?): ScannerError? {
        if (!configurationManager.isEventInitialized) return null
        val sessionCheckInDetails = sessionCheckInRepository.getSessionCheckInDetails(sessionId)
            ?: return ScannerError.InvalidCode

        // An empty id matches no pid list unless that list contains an empty string.
        val participantId = participant?.paxId ?: ""
        val capacity = sessionCheckInDetails.capacity
        val checkedInPids = sessionCheckInDetails.checkedInPids.orEmpty()

        val checkedInPidSize = checkedInPids.size
        // Elvis binds tighter than ||, so this is true when the id is in either the checked-in or
        // the walked-in list.
        val isAlreadyCheckedIn = sessionCheckInDetails.checkedInPids?.contains(participantId)
            ?: false || sessionCheckInDetails.walkedInPids?.contains(participantId) ?: false
        val allowWalkIns = sessionCheckInRepository.allowWalkins(sessionCheckInDetails.fpExtId)
        val isRegistered = sessionCheckInDetails.registeredPids?.contains(participantId) ?: false
        val isTargeted = sessionCheckInDetails.targetedPids?.contains(participantId) ?: false
        val isAccessControlled = sessionCheckInDetails.accessControl == true

        return when {
            participant == null -> ScannerError.InvalidCode
            isAlreadyCheckedIn -> ScannerError.AlreadyCheckedIn
            // Only checkedInPids is counted against capacity, so walk-ins do not use it up here. A
            // capacity of zero blocks everyone who is not already checked in.
            capacity != null && capacity.toInt() <= checkedInPidSize -> ScannerError.CapacityReached
            // The walk-in allowance matters only in access-controlled sessions. Targeting is
            // checked only when the session is not access controlled, and a null hasTargeting
            // counts as false.
            isAccessControlled && !allowWalkIns && !isRegistered -> ScannerError.NotRegistered
            isAccessControlled && allowWalkIns && !isRegistered -> ScannerError.NotRegisteredButCanWalkIn
            !isAccessControlled && sessionCheckInDetails.hasTargeting == true
                    && !isTargeted -> ScannerError.NotTargeted

            else -> null
        }
    }

    /**
     * A suspend function, so the three-second pause holds the scan job. It ends by making the
     * scanner usable again with the neutral color.
     */
    private suspend fun resetScannerState() {
        delay(3.seconds)
        initialStateFlow.update {
            it.copy(
                qrScannerTabState = it.qrScannerTabState?.copy(
                    canScan = true,
                    isLoading = false,
                    backGroundColor = UiColor.Neutral,
                )
            )
        }
    }

    /**
     * Searches the last emitted participant list by id first, then by the raw QR text as an
     * external value. onCheckInParticipant passes an empty string as the QR text.
     */
    private fun fetchParticipant(
        participantId: String,
        qrText: String,
    ): EventParticipant? {
        var participant = sessionCheckInRepository.findParticipantById(
            participantId,
            screenState.value.participants,
        )
        if (participant == null) {
            participant = sessionCheckInRepository.findParticipantByExternalQrValue(
                qrText,
                screenState.value.participants,
            )
        }
        return participant
    }

    /**
     * Locks the scanner and shows the error color. Unlocking comes only from resetScannerState in
     * onQRScanned, so onCheckInParticipant sends its errors straight to sendBroadcast and leaves
     * the scanner tab unchanged.
     */
    private fun showScannerError(scannerError: ScannerError?, participant: EventParticipant?) {
        initialStateFlow.update {
            val tabState = it.qrScannerTabState
                ?.copy(
                    canScan = false,
                    isLoading = false,
                    backGroundColor = UiColor.Error,
                )
            it.copy(
                qrScannerTabState = tabState
            )
        }
        sendBroadcast(scannerError, participant)
    }

    /**
     * Sends a local broadcast carrying an in-app notification for the scan or check-in result
     */
    private fun sendBroadcast(scannerError: ScannerError?, participant: EventParticipant?) {
        // The translation key is chosen from the result, and a null error means a successful
        // check-in.
        val messageId = when (scannerError) {
            null -> "attendance_nav.action_checked_in"
            ScannerError.InvalidCode -> "attendance_nav.error.invalid_qr_code"
            ScannerError.NotRegistered -> "attendance_nav.error.not_registered_error"
            ScannerError.AlreadyCheckedIn -> "attendance_nav.error.already_checked_in"
            ScannerError.CapacityReached -> "attendance_nav.error.capacity_reached"
            ScannerError.NotRegisteredButCanWalkIn -> "attendance_nav.error.declined"
            ScannerError.NotTargeted -> "attendance_nav.error.not_targeted_error"
            ScannerError.Default -> "attendance_nav.error.generic_error"
        }
        // Each {0} is replaced with the participant's name, or removed when there is no
        // participant.
        val applyArgs = trHelper.translate(messageId).replace("{0}", participant?.participantName() ?: "")
        // Only the walk-in case gets a call-to-action label on the banner.
        val successBannerCTA = if (scannerError == ScannerError.NotRegisteredButCanWalkIn) {
            trHelper.translate("attendance_nav.register")
        } else {
            null
        }

        // Tapping the notification reopens the bottom sheet with Scan as the source. With a null
        // participant the empty id finds no one, and onPaxClicked returns without any change.
        val action = InAppAction {
            onPaxClicked(participant?.paxId ?: "", BottomSheetOpenSource.Scan)
        }
        val backgroundColor = if (scannerError != null) "" else ""

        // Packs content, style and tap action into a Bundle that becomes the intent's extras.
        val extras = InAppBundles.build(
            InAppNotificationContent(applyArgs, "", successBannerCTA),
            InAppNotificationStyle(null, "", "", backgroundColor, "", ""),
            action,
            5,
        )
        // decryptString writes the intent action into actionOut[0]. LocalBroadcastManager delivers
        // it only inside this process, to receivers registered for that action.
        val actionOut = arrayOfNulls<Any>(1)
        decryptString(intArrayOf(), null, true, actionOut)
        val messageIntent = Intent((actionOut[0] as String).intern())
        messageIntent.putExtras(extras)
        localBroadcastManager.sendBroadcast(messageIntent)
    }

    /**
     * Result of splitting a scanned code. onQRScanned reads only pid.
     */
    data class PidAndPrivateKey(val pid: String, val privateKey: String)

    /**
     * Splits the code passed by the qr scanner into pid and private key
     * @param pidPrivateKey the code passed by the qr scanner
     * @return the pid and private key, both empty when the code has no separator
     */
    private fun parsePIDAndPrivateKey(pidPrivateKey: String): PidAndPrivateKey {
        val adjustedPidPrivateKey = if (pidPrivateKey.startsWith("")) {
            pidPrivateKey.drop(2)
        } else {
            pidPrivateKey
        }
        /**
         * Splits on every dash. The last part becomes the private key, and the rest, joined with
         * dashes, becomes the pid. Example: "ab-cd-xy" gives pid "ab-cd" and key "xy".
         */
        val parts = adjustedPidPrivateKey.split("-")

        return when {
            // A single part means no dash, so both fields are empty. split never returns an empty
            // list, so lastOrNull cannot be null in the branch below.
            parts.size < 2 -> PidAndPrivateKey("", "")
            else -> {
                PidAndPrivateKey(
                    parts.dropLast(1).joinToString("-"),
                    parts.lastOrNull() ?: ""
                )
            }
        }
    }

    /**
     * The first matching rule wins: checked in, then walked in, then unregistered in an
     * access-controlled session, then outside the targeted list. With null details every rule
     * fails, so the result is NotCheckedIn.
     */
    private fun checkInStatus(
        sessionCheckInDetails: SessionCheckInDetails?,
        participant: EventParticipant,
    ) = when {
        (sessionCheckInDetails?.checkedInPids ?: emptyList())
            .contains(participant.paxId) -> CheckInStatus.CheckedIn

        (sessionCheckInDetails?.walkedInPids ?: emptyList())
            .contains(participant.paxId) -> CheckInStatus.WalkIn

        (!(sessionCheckInDetails?.registeredPids ?: emptyList())
            .contains(participant.paxId) && sessionCheckInDetails?.accessControl == true) -> CheckInStatus.NotRegistered

        (!(sessionCheckInDetails?.targetedPids ?: emptyList())
            .contains(participant.paxId) && sessionCheckInDetails != null) -> {
            // Smart cast works here because the condition of this branch requires non-null
            // details. Without targeting, a non-targeted participant is simply NotCheckedIn.
            if (sessionCheckInDetails.hasTargeting) {
                CheckInStatus.NotTargeted
            } else CheckInStatus.NotCheckedIn
        }

        else -> CheckInStatus.NotCheckedIn
    }

    /**
     * checkInTriggered marks the sheet busy while the request runs and is cleared at the end for
     * every result type. Unlike onQRScanned there is no local validation here. The walk-in flag
     * comes from the button, and the source comes from the sheet, defaulting to Lookup.
     */
    fun onCheckInParticipant(pid: String, buttonType: CheckInButtonType) {
        viewModelScope.launch {
            initialStateFlow.update {
                it.copy(bottomSheetState = it.bottomSheetState?.copy(checkInTriggered = true))
            }
            // May be null when the pid is not in the last emitted list. It is passed to the
            // repository as is.
            val participant = fetchParticipant(pid, "")
            val result = sessionCheckInRepository.checkParticipantIn(
                participant,
                sessionId,
                buttonType == CheckInButtonType.WalkIn,
                initialStateFlow.value.bottomSheetState?.source ?: BottomSheetOpenSource.Lookup
            )
            if (result is NetworkResult.Success) {
                sendBroadcast(null, participant)
            }
            if (result is NetworkResult.Error) {
                val exception = result.exception
                val httpCode = result.httpCode
                VitalLogger.debug("SessionCheckInViewModel", "Scanner error! $exception $httpCode")
                val errorResponse = runCatching {
                    val mapper = ObjectMapperFactory.getMapper()
                    mapper.readValue<SessionCheckInErrorResponse>(exception.message ?: "")
                }.getOrNull()
                // Same error-code mapping as the scan path, so both paths show the same message
                // for a given server error.
                val error = when (errorResponse?.errorCode) {
                    2113 -> ScannerError.AlreadyCheckedIn
                    2114 -> ScannerError.CapacityReached
                    2115 -> ScannerError.NotRegistered
                    2116 -> ScannerError.NotTargeted
                    else -> ScannerError.Default
                }
                sendBroadcast(error, participant)
            }
            initialStateFlow.update {
                it.copy(bottomSheetState = it.bottomSheetState?.copy(checkInTriggered = false))
            }
        }
    }

    /**
     * Supplies the repository, broadcaster and check-in repository from ServiceLocator and the
     * SavedStateHandle from the framework. trHelper and configurationManager keep their default
     * values.
     */
    class Factory(
        owner: StateRegistryOwner,
        defaultArgs: Bundle?,
    ) : StateViewModelFactory(owner, defaultArgs) {
        /**
         * key and modelClass are ignored, so every request receives a SessionCheckInViewModel. The
         * cast is unchecked, so a type mismatch surfaces only where the result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : BaseViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: StateHandle
        ): T {
            return SessionCheckInViewModel(
                repository = ServiceLocator.deserializer,
                localBroadcastManager = ServiceLocator.broadcastSender(),
                sessionCheckInRepository = ServiceLocator.sessionCheckInRepository,
                savedStateHandle = handle,
            ) as T
        }
    }

    /**
     * Tables shared by all instances. They are initialized once, when the companion object is
     * first loaded.
     */
    companion object {
        /**
         * Key bytes that decodeString adds one by one to its running value.
         */
        private val stringKeys = byteArrayOf()
        /**
         * Char table read by decryptString. It is set by initEncodedChars from the companion init,
         * before any decode.
         */
        private var encodedChars: CharArray? = null

        init {
            initEncodedChars()
        }

        private fun initEncodedChars() {
            encodedChars = charArrayOf()
        }

        /**
         * Rebuilds an encoded string from the shared char table and writes it to out[0]
         */
        private fun decryptString(keys: IntArray, mask: ByteArray?, reverse: Boolean, out: Array<Any?>) {
            // keys[0..3] hold offset, length, shift and rotation. Every table char is first mapped
            // through a reflectively resolved one-argument method. Then length chars are copied
            // from offset and, if a mask is given, transformed pairwise. The result is rotated
            // left by rotation, reversed if asked, and lowered by shift. Example: "abcde" with
            // rotation 2 becomes "cdeab"; reversing then gives "baedc".
            val holder = IndexHolder()
            val offset = keys[0]
            val length = keys[1]
            val shift = keys[2]
            val rotation = keys[3]
            var source = encodedChars
            if (source != null) {
                val decoded = CharArray(source.size)
                for (index in source.indices) {
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(source[index].code)
                        // Resolved methods are cached under a fixed int key, so class resolution
                        // and name decoding happen only on first use.
                        var method: Any? = ReflectionCache.methods.get(-705474393)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = ReflectionCache.resolve(
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 4,
                                243 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            ) as Class<*>
                            val b: Byte = -1
                            val b1 = (b + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(b.toShort(), b1, b1.toInt(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-705474393, method)
                        }
                        // Invoked with a null receiver, so the resolved method must be static. The
                        // catch below unwraps reflection's wrapper exception, so callers see the
                        // original cause.
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = charValue
                }
                source = decoded
            }
            var chars = CharArray(length)
            // arraycopy throws when offset plus length exceeds the table size.
            System.arraycopy(source, offset, chars, 0, length)
            if (mask != null) {
                val result = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                while (holder.index < length) {
                    if (mask[holder.index] == 1.toByte()) {
                        val index = holder.index
                        val current = chars[holder.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.methods.get(1847012353)
                            if (method == null) {
                                val first = 65 - ExpandableListView.getPackedPositionType(0L)
                                val second = 974 - TextUtils.indexOf("", '0', 0)
                                val minVolume = AudioTrack.getMinVolume()
                                val cls = ReflectionCache.resolve(
                                    first,
                                    second,
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                ) as Class<*>
                                val b: Byte = -1
                                val b1 = (b + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeString(b.toShort(), b1, b1.toInt() or 8, nameOut)
                                method = cls.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods.put(1847012353, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[index] = charValue
                    } else {
                        val index = holder.index
                        val current = chars[holder.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.methods.get(-1407745219)
                            if (method == null) {
                                val cls = ReflectionCache.resolve(
                                    TextUtils.indexOf("", '0', 0) + 5,
                                    1738 - View.resolveSize(0, 0),
                                    (39144 - TextUtils.indexOf("", "", 0)).toChar(),
                                ) as Class<*>
                                val b: Byte = -1
                                val b1 = (b + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeString(b.toShort(), b1, b1 + 5, nameOut)
                                method = cls.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods.put(-1407745219, method)
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result[index] = charValue
                    }
                    // The char just written becomes the input for the next step.
                    previous = result[holder.index]
                    // Nothing else in this loop changes holder.index, so the loop ends only if
                    // this reflective call advances it.
                    try {
                        val args = arrayOf<Any?>(holder, holder)
                        var method: Any? = ReflectionCache.methods.get(116122401)
                        if (method == null) {
                            val cls = ReflectionCache.resolve(
                                (ViewConfiguration.getEdgeSlop() shr 16) + 13,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1065,
                                (View.combineMeasuredStates(0, 0) + 9983).toChar(),
                            ) as Class<*>
                            val b: Byte = -1
                            val b1 = (b + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(b.toShort(), b1, b1.toInt() or 6, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(116122401, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = result
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Example: length 5 with rotation 2 gives split 3. The first two chars move to the
                // end, and the other three move to the front.
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                holder.index = 0
                while (holder.index < length) {
                    reversed[holder.index] = chars[length - holder.index - 1]
                    holder.index = holder.index + 1
                }
                chars = reversed
            }
            if (shift > 0) {
                holder.index = 0
                while (holder.index < length) {
                    // Uses keys[2], the same value as shift. Codes below the shift wrap around,
                    // because Int.toChar keeps only the low 16 bits.
                    chars[holder.index] = (chars[holder.index].code - keys[2]).toChar()
                    holder.index = holder.index + 1
                }
            }
            out[0] = String(chars)
        }

        /**
         * Rebuilds a short encoded string from the key table and writes it to out[0]
         */
        private fun decodeString(s: Short, b: Byte, i: Int, out: Array<Any?>) {
            // The byte array has 1 - 2b entries. The first holds i + 108, and each later one adds
            // the next key byte, with keyIndex starting at s + 5. Example: for b = 0 the array has
            // one byte, index 0 equals last at once, and stringKeys is never read.
            val keys = stringKeys
            var value = i + 108
            val doubled = b * 2
            var keyIndex = s + 4
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = 0
            while (true) {
                keyIndex++
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // Bytes are read as unsigned values 0 to 255, so each becomes one char in that
                    // range.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                value += keys[keyIndex]
                index = next
            }
        }
    }
}
