package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a block shows; each block type adds its own fields to the title all of them share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockContent implements Serializable {
    @JsonProperty("title") private String titleText;

    public String getTitleText() {
        return titleText;
    }
}
