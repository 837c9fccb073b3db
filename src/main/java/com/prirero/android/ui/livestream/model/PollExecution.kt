package com.prirero.android.ui.livestream.model

/** A poll run during a live stream, as its poll endpoint answers it. */
data class PollExecution(
    val id: String? = null,
    val type: Type? = null,
    val question: String? = null,
    val answers: List<PollAnswer>? = null,
    val votingClosed: Boolean = false,
    val showResults: Boolean = false,
    val showResultsLive: Boolean = false
)
