/*
 * Analytics "view" event for a navigation document. The primary constructor names its fields for
 * Jackson and hands them, with a do-not-track flag, to PrireRoAnalyticsEvent. The secondary
 * constructor fills them from a NavDoc.
 */
package com.prirero.android.utils.analytics.events

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.navdoc.NavDoc

class NewNavEvent constructor(@JsonProperty("name") name: String,
                              @JsonProperty("document_id") docId: String,
                              @JsonProperty("document_type") docType: String,
                              @JsonProperty("fp_type") val fpType: String?,
                              doNotTrack: Boolean
                              ) :

        PrireRoAnalyticsEvent(name, docId, docType, doNotTrack = doNotTrack) {

    /**
     * fpType falls back to "nav". do_not_track counts only when analyticParams holds a Boolean
     * under that key, so a missing map, a missing key or any other type yields false.
     */
    constructor(navDoc: NavDoc) : this(
            NAV_EVT_NAME,
            navDoc.id,
            navDoc.navtype,
            navDoc.fpType ?: "nav",
            navDoc.analyticParams?.get("do_not_track") as? Boolean? ?: false
    )

    companion object {
        const val NAV_EVT_NAME = "view"
    }
}
