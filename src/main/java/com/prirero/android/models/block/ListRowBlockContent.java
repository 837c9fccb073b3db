/*
 * Beside the shared title, holds a subtitle from "subtitle" and an image URI from "right_image".
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListRowBlockContent extends BlockContent {
    @JsonProperty("subtitle") private String subtitleText;
    @JsonProperty("right_image") private String rightImageUri;

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getRightImageUri() {
        return rightImageUri;
    }
}
