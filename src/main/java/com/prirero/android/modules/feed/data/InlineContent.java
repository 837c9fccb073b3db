/*
 * Holds a reply's message and image URL as Jackson reads them, on top of the inherited top-level
 * fields. Missing keys stay null, and InlineBlockCreator then hides the matching view.
 */
package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A reply shown inside a feed post (a "block_feed_reply"). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InlineContent extends TopLevelFeedContent {
    @JsonProperty("message") private String message;
    @JsonProperty("image_url") private String imageUrl;

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
