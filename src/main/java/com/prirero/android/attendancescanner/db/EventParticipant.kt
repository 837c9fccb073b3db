package com.prirero.android.attendancescanner.db

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A participant of the event, kept on the device for check-in: the person's id and document. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EventParticipant(
    @JsonProperty("pid") val paxId: String,
    @JsonProperty("app_eid_pid") val appEIDPID: String? = null,
    @JsonProperty("doc") val doc: Map<String, Any?>? = null,
)

/** The participant's first and last name from the document. */
fun EventParticipant.participantName(): String =
    listOfNotNull(doc?.get("fname"), doc?.get("lname")).joinToString(" ").trim()
