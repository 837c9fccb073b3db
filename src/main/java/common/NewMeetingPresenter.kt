package common

import android.text.format.DateFormat
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.NetworkStatus
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import java.util.concurrent.TimeUnit

/**
 * The new/edit meeting form's logic (NewMeetingNavUi shows it): it keeps what was entered (title,
 * invitees, date, duration, location, notes), searches participants and free locations with the
 * document's app scripts, and saves or deletes the meeting with the document's action script.
 */
class NewMeetingPresenter(
    fragment: NewMeetingNavUi,
    navDoc: MeetingNavDoc?,
    view: View?,
    private val recipientAdapter: ArrayAdapter<Recipient>,
    private val durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>
) : NavView<MeetingNavDoc, NewMeetingNavUi>(fragment, navDoc!!, view!!) {

    val appScriptsExecutor: AppScriptsExecutor = DatadogUserInfoProvider.appScriptsExecutor

    /** The meeting being edited; null for a new one. */
    val meetingData: MeetingNavDoc.MeetingData? = navDoc?.meeting

    var notes = ""
    private var title = ""
    private var location = ""
    private val recipients = LinkedHashSet<Recipient>()
    private var date: LocalDate? = null
    private var startMillis: Long? = null
    private var duration = 0
    private var locations: List<LocationSuggestion> = emptyList()
    private var timeslots: List<String> = emptyList()
    private var allLocationsShown = false
    private var allTimeslotsShown = false
    private var searchJob: Job? = null
    private var locationsJob: Job? = null

    /** Fills the duration choices and, when a meeting is edited, the form with its values. */
    fun initialize() {
        navDoc.durations.forEach { durationsAdapter.add(NewMeetingNavUi.DurationItem(it, navDoc.mustacheTemplates)) }
        fragment.showExternalInvitesEnabled(navDoc.isExternalInvitesAllowed)
        val meeting = meetingData
        if (meeting == null) {
            fragment.hideDeleteButton()
            return
        }
        fragment.showDeleteButton()
        title = meeting.title.orEmpty()
        location = meeting.location.orEmpty()
        notes = meeting.notes.orEmpty()
        fragment.showTitleText(title)
        fragment.showLocationText(location)
        fragment.showNotesText(notes)
        meeting.participants.forEach { addRecipient(ParticipantRecipient(it["id"].toString(), it["full_name"]?.toString().orEmpty())) }
        meeting.guests.forEach { addRecipient(TokenRecipient(TokenRecipient.Token(it))) }
        if (meeting.duration > 0) {
            duration = meeting.duration
            fragment.showDurationText(durationItem(duration)?.toString() ?: duration.toString())
        }
        if (meeting.startTime > 0) {
            val start = DateTime(TimeUnit.SECONDS.toMillis(meeting.startTime))
            date = start.toLocalDate()
            startMillis = start.millis
            fragment.showDateAndTime(start.millis)
        }
    }

    fun onFormReady() {
        validateForm()
        loadLocationSuggestions()
    }

    fun onTitleChanged(text: String) {
        title = text
        validateForm()
    }

    /** A typed location replaces a picked suggestion. */
    fun onLocationChanged(text: String) {
        location = text
        if (text.isNotBlank() && locations.any { it.isSelected }) {
            locations.forEach { it.isSelected = false }
            showLocations()
        }
        validateForm()
    }

    /** Suggests the participants whose names match [term] and, where guests may be invited, the typed e-mail. */
    fun searchParticipants(term: String) {
        searchJob?.cancel()
        recipientAdapter.clear()
        if (term.isBlank()) {
            fragment.hideLoadingParticipantsProgressBar()
            return
        }
        fragment.showLoadingParticipantsProgressBar()
        searchJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            val found = navDoc.actions.participantsSearch?.let { script ->
                appScriptsExecutor.executeAppScriptFlow<List<Map<String, Any?>>>(
                    AppScriptInfo(script.path, script.cloneParams() + ("search" to term))
                ).catch { ErrorReporter.report(it) }.singleOrNull()
            }.orEmpty()
            fragment.hideLoadingParticipantsProgressBar()
            val suggestions = found.map { ParticipantRecipient(it["id"].toString(), it["name"]?.toString().orEmpty()) } +
                listOfNotNull(TokenRecipient(TokenRecipient.Token(term.trim())).takeIf {
                    navDoc.isExternalInvitesAllowed && Patterns.EMAIL_ADDRESS.matcher(term.trim()).matches()
                })
            recipientAdapter.addAll(suggestions.filter { it !in recipients })
            if (!recipientAdapter.isEmpty) fragment.showDropDown()
        }
    }

    fun addRecipient(recipient: Recipient) {
        if (recipients.add(recipient)) fragment.addRecipientRowView(recipient)
        validateForm()
    }

    fun removeRecipient(recipient: Recipient) {
        recipients.remove(recipient)
        validateForm()
    }

    fun onSelectDateClicked() {
        fragment.showDatePickerDialog(startMillis ?: DateTime.now().millis, Long.MAX_VALUE)
    }

    /** The day is picked first, then its time. */
    fun onDateSelected(year: Int, month: Int, day: Int) {
        date = LocalDate(year, month, day)
        // the meeting's time, else the next full step from now
        val now = DateTime.now().withSecondOfMinute(0)
        val time = startMillis?.let { DateTime(it) } ?: now.plusMinutes(TIME_STEP_MINUTES - now.minuteOfHour % TIME_STEP_MINUTES)
        fragment.showTimePickerDialog(
            time.hourOfDay,
            time.minuteOfHour,
            DateFormat.is24HourFormat(fragment.requireContext()),
            TIME_STEP_MINUTES
        )
    }

    fun onTimeSelected(hour: Int, minute: Int) {
        val start = date!!.toDateTime(LocalTime(hour, minute)).millis
        startMillis = start
        fragment.showDateAndTime(start)
        validateForm()
        loadLocationSuggestions()
    }

    fun onSelectDurationClicked() {
        fragment.showDurationDialog(durationsAdapter)
    }

    fun onDurationSelected(minutes: Int) {
        duration = minutes
        validateForm()
        loadLocationSuggestions()
    }

    fun onLocationSelected(location: LocationSuggestion) {
        locations.forEach { it.isSelected = it === location }
        showLocations()
        validateForm()
    }

    fun onShowMoreLocationsClicked() {
        allLocationsShown = !allLocationsShown
        showLocations()
    }

    fun onShowMoreTimeslotsClicked() {
        allTimeslotsShown = !allTimeslotsShown
        showLocations()
    }

    /** Saves the meeting with the document's action script; the form closes once it is saved. */
    fun onCreateClicked() {
        val script = navDoc.actions.actionButton ?: return
        if (!NetworkStatus.isConnected()) {
            fragment.showNoInternetConnectionDialog()
            return
        }
        fragment.hideCreateButton()
        fragment.showCreateProgressBar()
        appScriptsExecutor.executeAppScript(
            AppScriptInfo(script.path, script.cloneParams() + getEditMeetingParams()),
            onError = {
                ErrorReporter.report(it)
                fragment.hideCreateProgressBar()
                fragment.showCreateButton()
                fragment.showToastMessage(it.message)
            },
            onSuccess = { closeForm() }
        )
    }

    fun onDeleteMeetingSuccess() {
        closeForm()
    }

    /** The form's values as the action script and the edit route take them; times in Unix seconds, durations in minutes. */
    fun getEditMeetingParams(): Map<String, Any> {
        val params = hashMapOf<String, Any>(
            "title" to title,
            "notes" to notes,
            "duration" to duration,
            "participants" to recipients.filterIsInstance<ParticipantRecipient>().map { mapOf("id" to it.id, "full_name" to it.displayName) },
            "guests" to recipients.filterIsInstance<TokenRecipient>().map { it.item.getToken() },
            "location" to (locations.firstOrNull { it.isSelected }?.name ?: location)
        )
        meetingData?.meetingId?.let { params["meeting_id"] = it }
        locations.firstOrNull { it.isSelected }?.let { params["location_id"] = it.id }
        startMillis?.let {
            params["start_time"] = TimeUnit.MILLISECONDS.toSeconds(it)
            params["end_time"] = TimeUnit.MILLISECONDS.toSeconds(it) + TimeUnit.MINUTES.toSeconds(duration.toLong())
        }
        return params
    }

    private fun durationItem(minutes: Int) = (0 until durationsAdapter.count)
        .mapNotNull { durationsAdapter.getItem(it) }
        .firstOrNull { CouchTyper.toIntOrNull(it.values["duration"]) == minutes }

    /** A title, an invitee, a start, a duration and a location (picked or typed) make a meeting. */
    private fun validateForm() {
        if (title.isNotBlank() && recipients.isNotEmpty() && startMillis != null && duration > 0 &&
            (location.isNotBlank() || locations.any { it.isSelected })
        ) {
            fragment.enableCreateMeetingButton(themeHelper.getNavigationBarBackgroundColor())
        } else {
            fragment.disableCreateMeetingButton()
        }
    }

    /** Asks for the locations free at the chosen start and duration, or other times when none is. */
    private fun loadLocationSuggestions() {
        val script = navDoc.actions.locationSuggestions
        if (script == null) {
            fragment.showNoLocationsAvailable(true)
            return
        }
        val start = startMillis ?: return
        if (duration <= 0) return
        fragment.showLocationSuggestionsLoading(navDoc.isCustomLocationsEnabled)
        locationsJob?.cancel()
        locationsJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            val params = mapOf("start_time" to TimeUnit.MILLISECONDS.toSeconds(start), "duration" to duration)
            val answer = appScriptsExecutor.executeAppScriptFlow<Map<String, Any?>>(
                AppScriptInfo(script.path, script.cloneParams() + params)
            ).catch { ErrorReporter.report(it) }.singleOrNull().orEmpty()
            locations = ObjectMapperFactory.getMapper().convertValue(
                answer["locations"] ?: emptyList<Any>(),
                object : TypeReference<List<LocationSuggestion>>() {}
            )
            timeslots = (answer["time_slots"] as? List<*>).orEmpty().map { it.toString() }
            showLocations()
        }
    }

    private fun showLocations() {
        when {
            locations.isNotEmpty() -> fragment.showLocationSuggestions(
                if (allLocationsShown) locations else locations.take(SHOWN_AT_FIRST),
                locations.size > SHOWN_AT_FIRST,
                allLocationsShown
            )
            timeslots.isNotEmpty() -> fragment.showDifferentTimeSlotsSuggestions(
                if (allTimeslotsShown) timeslots else timeslots.take(SHOWN_AT_FIRST),
                timeslots.size > SHOWN_AT_FIRST,
                allTimeslotsShown
            )
            else -> fragment.showNoLocationsAvailable(false)
        }
    }

    private fun closeForm() {
        NavHostFragment.findNavController(fragment).popBackStack()
    }

    companion object {
        /** The minutes the time picker steps by. */
        private const val TIME_STEP_MINUTES = 15

        /** The suggestions shown before "show more". */
        private const val SHOWN_AT_FIRST = 3
    }
}
