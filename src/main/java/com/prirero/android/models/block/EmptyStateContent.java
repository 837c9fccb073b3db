/*
 * Adds an image URL, read from "image_url", to the title that every block content has.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmptyStateContent extends BlockContent {
    @JsonProperty("image_url") private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
