package com.prirero.android.api

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The base of the app's stored documents: the document's id ("_id") and its revision ("_rev"). */
open class PrireRoDocument : Serializable {
    @JvmField
    @JsonProperty("_id")
    var id: String? = null

    @JvmField
    @JsonProperty("_rev")
    var revision: String? = null
}
