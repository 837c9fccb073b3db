/*
 * Holds a text block's subtitle and body texts plus three image URIs (title, left and right), each
 * read from its own JSON key beside the shared title.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TextContent extends BlockContent {
    @JsonProperty("subtitle") private String subtitleText;
    @JsonProperty("body") private String bodyText;
    @JsonProperty("title_image") private String titleImageUri;
    @JsonProperty("left_image") private String leftImageUri;
    /**
     * Any key missing from the JSON leaves its field null.
     */
    @JsonProperty("right_image") private String rightImageUri;

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public String getLeftImageUri() {
        return leftImageUri;
    }

    public String getRightImageUri() {
        return rightImageUri;
    }
}
