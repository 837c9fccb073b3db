package com.prirero.android.domain.model.livestream

import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.Poll
import com.prirero.android.ui.livestream.model.Question

/** One live stream's state on the live stream screen: the stream, its questions, its poll and audience. */
data class LiveStreamRepositoryObject(
    val liveStreamId: String? = null,
    val stream: LiveStream? = null,
    val questions: List<Question>? = null,
    val questionsSortedByUpvotes: List<Question>? = null,
    val upvotedQuestionsIds: List<String>? = null,
    val question: Question? = null,
    val interaction: Interaction? = null,
    val poll: Poll? = null,
    val isLoaded: Boolean = false,
    val hasPoll: Boolean = false,
    val ended: Boolean = false
)
