package com.prirero.android.ui.livestream.model

/** A question asked during a live stream, with its upvotes and moderation status. */
data class Question(
    val id: String? = null,
    val question: String? = null,
    val anonymous: Boolean = false,
    val upvotes: Int = 0,
    val status: Status? = null
) {
    @Suppress("EnumEntryName")
    enum class Status { pending, approved, highlighted, answered }
}
