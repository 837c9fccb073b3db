package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A password reset request: the temporary token of the e-mail sent, or the server's error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DsAccountLoginPasswordRecoveryResponse(
    @param:JsonProperty("token") val token: String = "",
    @param:JsonProperty("error") val error: String? = null
)
