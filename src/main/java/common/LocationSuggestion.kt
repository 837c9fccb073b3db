package common

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A room free for the meeting's time, as the location suggestions answer it; one may be picked. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocationSuggestion(
    val id: String = "",
    val name: String = "",
    val capacity: Int = 0,
    val details: String = ""
) {
    @JsonIgnore
    var isSelected: Boolean = false
}
