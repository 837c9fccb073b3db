package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The channel a feed post was written in, shown after the author: "{preposition} {name}". */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedChannel implements Serializable {
    @JsonProperty("name") private String name = "";
    @JsonProperty("preposition") private String preposition = "";

    public String getName() {
        return name;
    }

    public String getPreposition() {
        return preposition;
    }
}
