/*
 * Beside the shared title, holds an image URI read from "image" and a description read from
 * "content_description".
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImageContent extends BlockContent {
    @JsonProperty("image") private String imageUri;
    @JsonProperty("content_description") private String contentDescription;

    public String getImageUri() {
        return imageUri;
    }

    public String getContentDescription() {
        return contentDescription;
    }
}
