package com.prirero.android.ui.livestream.model

/** A question asked during a live stream: its asker (none when anonymous), upvotes and moderation status. */
data class Question(
    val id: String? = null,
    val question: String? = null,
    val participant: String? = null,
    val pid: String? = null,
    val anonymous: Boolean = false,
    val upvotes: Int = 0,
    val status: Status? = null
) {
    @Suppress("EnumEntryName")
    enum class Status { pending, approved, highlighted, answered }
}
