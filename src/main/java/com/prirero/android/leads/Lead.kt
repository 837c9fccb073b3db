/*
 * Models a lead read from JSON in two shapes that both override the base fields and map them to
 * underscore-prefixed keys, with scanned_by required in each. The companion holds the two
 * scanned-by strings, me and others.
 */
package com.prirero.android.leads

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

sealed class Lead(
    open val id: String,
    open val representation: String = "",
    open val representationLine2: String? = null,
    open val representationImage: String? = null,
    open val scannedBy: String? = null,
) {

    /**
     * isSelected has no JSON mapping and defaults to false; all fields are val, so a changed
     * selection needs copy().
     */
    data class MyLead(
        @JsonProperty("_id") override val id: String,
        @JsonProperty("_representation") override val representation: String = "",
        @JsonProperty("_representation_line2") override val representationLine2: String? = null,
        @JsonProperty("_representation_image") override val representationImage: String? = null,
        @JsonProperty("scanned_by") override val scannedBy: String,
        val isSelected: Boolean = false,
    ) : Lead(id, representation, representationLine2, representationImage, scannedBy), Serializable

    /**
     * Unlike MyLead, representation has no default here, and representative is read from a JSON
     * key of the same name.
     */
    data class OtherLead(
        @JsonProperty("_id") override val id: String,
        @JsonProperty("_representation") override val representation: String,
        @JsonProperty("_representation_line2") override val representationLine2: String? = null,
        @JsonProperty("_representation_image") override val representationImage: String? = null,
        @JsonProperty("scanned_by") override val scannedBy: String,
        @JsonProperty val representative: String,
    ) : Lead(id, representation, representationLine2, representationImage, scannedBy), Serializable

    companion object {
        const val SCANNED_BY_ME = "me"
        const val SCANNED_BY_OTHERS = "others"
    }
}
