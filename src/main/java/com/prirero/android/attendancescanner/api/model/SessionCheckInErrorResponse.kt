package com.prirero.android.attendancescanner.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The body of a refused check-in: its error code (2113 already checked in, 2114 capacity reached, 2115 not registered, 2116 not targeted). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SessionCheckInErrorResponse(@JsonProperty("error_code") val errorCode: Int? = null)
