package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An invitation token for the account; error holds the server's message when there is none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DsInvitationTokenResponse(
    @param:JsonProperty("token") val token: String = "",
    @param:JsonProperty("error") val error: String? = null
)
