package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A file attached to a feed post: its name, size text, icon and the action that opens it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedAttachment implements Serializable {
    @JsonProperty("title") private String title;
    @JsonProperty("subtitle") private String subtitle;
    @JsonProperty("icon_url") private String iconUrl;
    @JsonProperty("action") private AppScriptInfo action;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppScriptInfo getAction() {
        return action;
    }
}
