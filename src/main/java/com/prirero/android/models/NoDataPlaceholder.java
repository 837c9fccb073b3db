package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a list shows when it has no rows ("nocontent") or none match ("noresult"): a title, a
 * description and a button that runs the placeholder's events.
 */
public class NoDataPlaceholder implements Serializable {
    private static final long serialVersionUID = 3150842217453309551L;

    private String title;
    private String description;
    private String buttonCaption;

    @JsonProperty("events")
    private List<NavEvent> navEventSpecs = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonCaption() {
        return buttonCaption;
    }

    public List<NavEvent> getNavEventSpecs() {
        return navEventSpecs;
    }
}
