/*
 * Holds the exists flag Jackson reads from an account-exists response; it defaults to false.
 */
package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

data class DsPrireRoAccountExistsResponse(
    @param:JsonProperty(
        "exists"
    ) val exists: Boolean = false
)
