/*
 * Jackson-mapped password-check response; a missing score defaults to 0.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAccountLoginPasswordCheckResponse (
        @JsonProperty("score") var score: Int = 0
)
