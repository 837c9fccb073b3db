/*
 * Jackson fills these fields from the JSON keys named in their annotations; there are only
 * getters, so the content is read-only after parsing.
 */
package com.prirero.android.models.block.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.BlockContent;

/** A toggle block's content: checkbox or switch, its subtitle and state. */
public class ToggleContent extends BlockContent {
    @JsonProperty("type") private String type;
    @JsonProperty("subtitle") private String subtitle;
    @JsonProperty("selected") private boolean selected;
    /**
     * Defaults to true, so a toggle without an "enabled" key counts as enabled, while a missing
     * "selected" reads as false.
     */
    @JsonProperty("enabled") private boolean enabled = true;

    public String getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
