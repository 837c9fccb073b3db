package com.prirero.android.offline.sessiondetails

import com.prirero.android.models.agenda.RegularAgendaRowInfo
import java.io.Serializable

/** A session as its details screen shows it, handed on in the screen's arguments (ARGS_SESSION_DETAILS). */
data class SessionDetails(
    val id: String?,
    val title: String?,
    val date: String?,
    val hours: String?,
    val location: String?,
    val isUserRegistered: Boolean,
    val description: String?,
    val speakers: List<String>,
    val tags: List<RegularAgendaRowInfo.Tag>,
) : Serializable
