/*
 * Meeting block content read by Jackson with unknown keys skipped. Absent keys leave empty
 * strings, zero times and no participants, while meeting_location accepts any JSON shape.
 */
package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/**
 * A meeting as its block shows it; start and end times are Unix seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MeetingContent : BlockContent() {
    /**
     * Derived from the inherited titleText and kept out of JSON, so a missing title reads as an
     * empty string.
     */
    val title: String
        @JsonIgnore get() = titleText.orEmpty()

    @JsonProperty("location") var location: String = ""
    @JsonProperty("meeting_location") var meetingLocation: Any? = null
    @JsonProperty("start_time") var startTime: Long = 0
    @JsonProperty("end_time") var endTime: Long = 0
    @JsonProperty("status") var status: String = ""
    @JsonProperty("participants") var participants: List<MeetingParticipant> = emptyList()
}
