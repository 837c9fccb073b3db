package com.prirero.android.domain.db.dto

/**
 * A row of the `accounts` table: an account the user signed in or was invited with.
 */
data class DBAccount(
    val id: String?,
    val type: Type,
    val branding: String? = null,
    val endpoint: String? = null,
    val credentials: Map<String, Any?> = emptyMap(),
    val expired: Boolean = false,
    val identifier: String? = null,
    val lastInvitationRefresh: String? = null,
    val maxRefreshDelay: Long = 0,
    val metaData: String? = null,
    val token: String? = null
) {
    enum class Type {
        Email,
        AccountLogin,
        ThirdPartyClient
    }
}
