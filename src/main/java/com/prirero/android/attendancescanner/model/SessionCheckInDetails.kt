package com.prirero.android.attendancescanner.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A session's check-in figures as the server keeps them: who is expected, registered, targeted, checked in and walked in. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SessionCheckInDetails(
    @JsonProperty("session_name") val sessionName: String? = null,
    @JsonProperty("capacity") val capacity: Int? = null,
    @JsonProperty("expected_users") val expectedUsers: List<String>? = null,
    @JsonProperty("checked_in_pids") val checkedInPids: List<String>? = null,
    @JsonProperty("walked_in_pids") val walkedInPids: List<String>? = null,
    @JsonProperty("registered_pids") val registeredPids: List<String>? = null,
    @JsonProperty("targeted_pids") val targetedPids: List<String>? = null,
    @JsonProperty("access_control") val accessControl: Boolean? = null,
    @JsonProperty("has_targeting") val hasTargeting: Boolean = false,
    @JsonProperty("fp_ext_id") val fpExtId: String? = null,
)
