package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.navdoc.RowNavDoc

/**
 * A row of the side ("spotman") menu document. Read through SpotManRowNavDocDeserializer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class SpotManRowNavDoc : RowNavDoc() {
    /** The row's settings per platform ("web": the web frame's rows). */
    var platform: Map<String, Any?> = emptyMap()

    /** Shown in the bottom navigation bar rather than in the menu. */
    @JsonProperty("in_nav_bar")
    var isInNavBar = false
}
