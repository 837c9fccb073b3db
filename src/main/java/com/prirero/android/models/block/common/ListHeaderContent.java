/*
 * A list-header block's content adds a subtitle, read from the JSON key "subtitle"; it is null
 * when the key is absent.
 */
package com.prirero.android.models.block.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.BlockContent;

public class ListHeaderContent extends BlockContent {
    @JsonProperty("subtitle") private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
}
