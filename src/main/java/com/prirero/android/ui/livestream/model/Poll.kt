package com.prirero.android.ui.livestream.model

/** A live stream's current poll: its execution and what this viewer answered (blocked answers apart). */
data class Poll(
    val pollExecution: PollExecution? = null,
    val userAnswers: List<String> = emptyList(),
    val blockedUserAnswers: List<String> = emptyList()
)
