/*
 * Maps a status string to a meeting status, ignoring case, with UNKNOWN for anything unmatched.
 */
package com.prirero.android.modules.meeting

enum class MeetingStatusType(private val apiValue: String) {
    YES("yes"),
    NO("no"),
    MAYBE("maybe"),
    UNKNOWN("unknown");

    companion object {
        fun fromApiValue(apiValue: String): MeetingStatusType =
            values().find { it.apiValue.equals(apiValue, ignoreCase = true) } ?: UNKNOWN
    }
}
