/*
 * Holds a feed post's description and image URL as Jackson reads them, alongside the inherited
 * top-level fields. Absent keys stay null, and unknown ones are ignored.
 */
package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A feed post: its text and image. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicContent extends TopLevelFeedContent {
    @JsonProperty("description") private String description;
    @JsonProperty("image_url") private String imageUrl;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
