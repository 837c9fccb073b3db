package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A password change: ok when the new password was set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DsAccountLoginRecoveryResponse(
    @param:JsonProperty("ok") val ok: Boolean = false
)
