/*
 * Jackson reads one calendar day from JSON and ignores unknown keys. The read-only getters return
 * the day's number, weekday name, enabled flag, accessibility text and pagination data.
 */
package com.prirero.android.models.agenda;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/** One day of the agenda's calendar, with the first page of its sessions. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("date")
    public int date;

    @JsonProperty("day_of_week")
    public String dayOfWeek;

    /**
     * Defaults to true, so a day whose JSON omits "enabled" stays enabled.
     */
    @JsonProperty("enabled")
    public boolean enabled = true;

    @JsonProperty("accessibility_text")
    public String accessibilityText;

    /**
     * Kept as an untyped map, so its keys and values pass through as Jackson parsed them.
     */
    @JsonProperty("pagination_info")
    public Map<String, Object> paginationInfo;

    public int getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAccessibilityText() {
        return accessibilityText;
    }

    public Map<String, Object> getPaginationInfo() {
        return paginationInfo;
    }
}
