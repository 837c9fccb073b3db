package com.prirero.android.ui.livestream.model

/** A live stream's state when the screen opens (its initial-state endpoint). */
data class InitialState(
    val viewers: Int? = null,
    val questions: List<Question>? = null,
    val questionsSortedByUpvotes: List<Question>? = null,
    val upvotedQuestionsIds: List<String>? = null,
    val poll: Poll? = null
)
