package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The server's answer to a public login or a token revocation: a temporary PIN token, or an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DsPublicLoginExtraResponse(
    @param:JsonProperty("token") val token: String = "",
    @param:JsonProperty("error") val error: String? = null,
    /** A public login's address to go on to (its query is kept); empty: the e-mail was sent. */
    @param:JsonProperty("url") val url: String = ""
)
