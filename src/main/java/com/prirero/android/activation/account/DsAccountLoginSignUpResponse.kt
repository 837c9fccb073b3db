package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A new account: the temporary token of the PIN e-mail sent to confirm it, or the server's error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DsAccountLoginSignUpResponse(
    @param:JsonProperty("token") val token: String = "",
    @param:JsonProperty("error") val error: String? = null
)
