package com.prirero.android.domain.model.livestream

/** A live stream as the event's live-stream endpoint answers it. */
data class LiveStream(
    val id: String? = null,
    val state: State? = null,
    val provider: Provider? = null,
    val version: Long = 0,
    val url: String? = null,
    val isEmbedded: Boolean = false
) {
    enum class State { PENDING, PUBLISHED, LIVE, FINISHED }

    enum class Provider { STUDIO, THIRD_PARTY }
}
