/*
 * Jackson reads the agenda calendar from JSON and ignores unknown keys; the chosen day can be
 * changed after reading.
 */
package com.prirero.android.models.agenda;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The agenda's calendar: its days and the day shown first. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalendarInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("days")
    public List<DayInfo> days;

    /**
     * Read from "selected_day"; as an int, it stays 0 when the key is absent.
     */
    @JsonProperty("selected_day")
    public int selectedDay;

    public List<DayInfo> getDays() {
        return days;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }
}
