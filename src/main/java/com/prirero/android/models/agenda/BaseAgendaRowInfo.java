/*
 * Holds the fields of one agenda row as Jackson reads them from JSON, and picks the concrete row
 * class from the row_type property. The names "regular", "banner" and "master" select the three
 * subclasses, and RegularAgendaRowInfo is the default. Because visible is true, the raw row_type
 * string is also kept in rowType. The class is Serializable, and each subclass binds itself to an
 * agenda view holder through AgendaBinder.
 */
package com.prirero.android.models.agenda;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Detection of getters and setters is turned off, so the public getters below add no JSON
 * properties and only the annotated fields are mapped.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSubTypes({
        @JsonSubTypes.Type(value = RegularAgendaRowInfo.class, name = "regular"),
        @JsonSubTypes.Type(value = BannerAgendaRowInfo.class, name = "banner"),
        @JsonSubTypes.Type(value = MasterAgendaRowInfo.class, name = "master")
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = BaseAgendaRowInfo.ROW_TYPE, defaultImpl = RegularAgendaRowInfo.class, visible = true)
public abstract class BaseAgendaRowInfo implements Serializable, AgendaDayRecyclerAdapter.AgendaBinder {

    private static final long serialVersionUID = -7099956628142105156L;

    public static final String ROW_TYPE = "row_type";
    public static final String ROW_TYPE_MASTER = "master";

    // The value is set only when the JSON carries row_type. A row that omits it is built as
    // RegularAgendaRowInfo, and rowType stays null.
    @JsonProperty(ROW_TYPE)
    public String rowType;

    @JsonProperty("id")
    public String id;

    @JsonProperty("title")
    public String title;

    @JsonProperty("start")
    public String start;

    // A boxed Long, so a missing start_ts stays null instead of becoming 0. endTimestamp behaves
    // the same way.
    @JsonProperty("start_ts")
    public Long startTimestamp;

    @JsonProperty("end")
    public String end;

    @JsonProperty("end_ts")
    public Long endTimestamp;

    @JsonProperty("subtitle")
    public String subtitle;

    @JsonProperty("description")
    public String description;

    // A primitive boolean, so a row without "registered" reads as false.
    @JsonProperty("registered")
    public boolean isRegistered;

    @JsonProperty("actions")
    public List<Map<String, Object>> actions;

    @JsonProperty("next_page")
    public Map<String, Object> nextPage;


    // Each row type decides for itself which indicator view it shows or hides.
    public abstract void setIndicatorVisibility(boolean isVisible);

    public String getRowType()
    {
        return rowType;
    }

    public String getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public String getEnd() {
        return end;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public Map<String, Object> getNextPage(){
        return nextPage;
    }

    public List<Map<String, Object>> getActions(){
        return actions;
    }
}
