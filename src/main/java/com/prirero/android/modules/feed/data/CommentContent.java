/*
 * Holds the fields Jackson reads for a comment block beyond the author, channel, video and
 * attachment fields it inherits. Unknown keys are ignored, and a missing key leaves its field
 * null. CommentBlockCreator joins company and position into the info line.
 */
package com.prirero.android.modules.feed.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A comment shown as a feed block: its author's company and position, message and image. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentContent extends TopLevelFeedContent {
    @JsonProperty("message") private String message;
    @JsonProperty("comment_image_url") private String commentImageUrl;
    @JsonProperty("company") private String company;
    @JsonProperty("position") private String position;

    public String getMessage() {
        return message;
    }

    public String getCommentImageUrl() {
        return commentImageUrl;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }
}
