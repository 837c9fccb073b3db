/*
 * Two private state flows hold the event's participants and each session's check-in details. The
 * sync methods fill them from the node through call, and the getters and searches read or filter
 * what they hold, so these stay empty until a sync succeeds. checkParticipantIn posts to the node
 * and stores the details it answers with under the session id. The settings are converted from the
 * event anew on each read. Every request goes through call, which blocks on the IO dispatcher and
 * turns a non-success status into an HttpError.
 */
package com.prirero.android.attendancescanner

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.module.kotlin.convertValue
import com.fasterxml.jackson.module.kotlin.readValue
import com.prirero.android.attendancescanner.api.participants.SearchMatchingMode
import com.prirero.android.attendancescanner.db.EventParticipant
import com.prirero.android.attendancescanner.model.SessionCheckInDetails
import com.prirero.android.attendancescanner.ui.BottomSheetOpenSource
import com.prirero.android.attendancescanner.ui.SessionScannerTab
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.UserInfoDeserializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Locale

/** What the event's settings ("session_check_in") let the attendance scanner show and do. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SessionCheckInSettings(
    @JsonProperty("checked_in_attendees") val checkedInAttendees: Boolean = true,
    @JsonProperty("non_checked_in_attendees") val nonCheckedInAttendees: Boolean = true,
    @JsonProperty("metadata_to_display_checked_in_attendees") val metadataToDisplayCheckedInAttendees: List<String> = emptyList(),
    @JsonProperty("metadata_to_display_non_checked_in_attendees") val metadataToDisplayNonCheckedInAttendees: List<String> = emptyList(),
    @JsonProperty("metadata_to_display") val metadataToDisplay: List<String>? = null,
    @JsonProperty("metadata_to_search_by") val metadataToSearchBy: List<String>? = null,
    @JsonProperty("metadata_verification_screen") val metadataVerificationScreen: List<String>? = null,
    @JsonProperty("walk_ins_fp_ext_ids") val walkInsFpExtIds: List<String>? = null,
)

/**
 * The attendance scanner's data: the event's participants and each session's check-in details,
 * read from the event's node (`api/v1/eid/<eid>/attendance/...`) and kept on the device, and the
 * check-ins sent to it.
 */
class SessionCheckInRepository(
    private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val client: OkHttpClient = DatadogUserInfoProvider.okHttpClient,
) {
    private val mapper = ObjectMapperFactory.getMapper()
    private val participants = MutableStateFlow<List<EventParticipant>>(emptyList())
    private val details = MutableStateFlow<Map<String, SessionCheckInDetails>>(emptyMap())

    /**
     * No "session_check_in" map gives null, which leaves searches without fields and turns
     * walk-ins off.
     */
    val sessionCheckInSettings: SessionCheckInSettings?
        get() = (repository.event.eventSettings?.get("session_check_in") as? Map<*, *>)?.let { mapper.convertValue(it) }

    fun getTabs(): List<SessionScannerTab> = listOf(SessionScannerTab.Dashboard, SessionScannerTab.QrScanner, SessionScannerTab.Search)

    /**
     * A participant without an app id passes for every caller; one with an id passes only when it
     * equals appEIDPID. For "a", ids null and "a" pass and "b" is dropped.
     */
    fun getParticipants(appEIDPID: String?): Flow<List<EventParticipant>> =
        participants.map { list -> list.filter { it.appEIDPID == null || it.appEIDPID == appEIDPID } }

    /**
     * Emits null for a session until it has been synced or checked into.
     */
    fun getSessionCheckInDetailsFlow(sessionId: String): Flow<SessionCheckInDetails?> = details.map { it[sessionId] }

    fun getSessionCheckInDetails(sessionId: String): SessionCheckInDetails? = details.value[sessionId]

    suspend fun syncParticipants() {
        // A null body makes this a GET; on failure the error is reported and the last list is
        // kept.
        runCatching { call("participants", null) }.onSuccess { answer ->
            participants.value = mapper.convertValue(mapper.readTree(answer).path("participants"))
        }.onFailure { ErrorReporter.report(it) }
    }

    suspend fun syncSessionDetails(sessionId: String) {
        // Replaces this session's entry and keeps the others.
        runCatching { call("sessions/$sessionId", null) }.onSuccess { answer ->
            details.update { it + (sessionId to mapper.readValue<SessionCheckInDetails>(answer)) }
        }.onFailure { ErrorReporter.report(it) }
    }

    /** Participants whose searchable fields hold [text]; none for a blank text. */
    fun searchParticipants(text: String, mode: SearchMatchingMode): List<EventParticipant> {
        if (text.isBlank()) return emptyList()
        val fields = sessionCheckInSettings?.metadataToSearchBy.orEmpty()
        // The term is trimmed and lowercased, so "  Ann " matches a field holding "Joanne"; with
        // no search fields set, nothing matches.
        val term = text.trim().lowercase(Locale.ROOT)
        return participants.value.filter { participant ->
            fields.any { field -> participant.doc?.get(field)?.toString()?.lowercase(Locale.ROOT)?.contains(term) == true }
        }
    }

    /**
     * A null id never allows walk-ins.
     */
    fun allowWalkins(fpExtId: String?): Boolean = fpExtId != null && sessionCheckInSettings?.walkInsFpExtIds.orEmpty().contains(fpExtId)

    /**
     * With duplicate ids, the first in the list wins.
     */
    fun findParticipantById(id: String, participants: List<EventParticipant>): EventParticipant? =
        participants.firstOrNull { it.paxId == id }

    /** The participant whose badge carries an outside QR code ("external_qr_value" of the document). */
    fun findParticipantByExternalQrValue(qrText: String, participants: List<EventParticipant>): EventParticipant? =
        participants.firstOrNull { qrText.isNotEmpty() && it.doc?.get("external_qr_value") == qrText }

    /**
     * Checks the participant in (as a walk-in when asked); the session's new details come back and are kept.
     * A refusal is an error whose message is the server's answer (its error code).
     */
    suspend fun checkParticipantIn(
        participant: EventParticipant?,
        sessionId: String,
        walkIn: Boolean,
        source: BottomSheetOpenSource,
    ): NetworkResult<SessionCheckInDetails> {
        // A null participant sends a null pid.
        val body = mapOf("pid" to participant?.paxId, "walk_in" to walkIn, "source" to source.name.lowercase(Locale.ROOT))
        return try {
            // An answer Jackson can't read throws an IOException subclass and so ends as an Error
            // without a code.
            val answer = mapper.readValue<SessionCheckInDetails>(call("sessions/$sessionId/check-in", mapper.writeValueAsString(body)))
            details.update { it + (sessionId to answer) }
            NetworkResult.Success(answer)
        } catch (e: HttpError) {
            NetworkResult.Error(IOException(e.message), e.code)
        } catch (e: IOException) {
            NetworkResult.Error(e)
        }
    }

    /**
     * The message is the response body text.
     */
    private class HttpError(val code: Int, body: String) : IOException(body)

    /**
     * Runs on the IO dispatcher because execute blocks the calling thread.
     */
    private suspend fun call(path: String, json: String?): String = withContext(Dispatchers.IO) {
        val event = repository.event
        val request = Request.Builder().url("${event.nodeUrl}/api/v1/eid/${event.eid}/attendance/$path")
        /**
         * A JSON body makes the request a POST; without one it stays a GET.
         */
        json?.let { request.post(it.toRequestBody("application/json".toMediaType())) }
        /**
         * use closes the response even when the status check throws.
         */
        client.newCall(request.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // Any non-2xx status throws with that status and the body.
            if (!response.isSuccessful) throw HttpError(response.code, text)
            // Returns the body text, empty when there is none.
            text
        }
    }
}
