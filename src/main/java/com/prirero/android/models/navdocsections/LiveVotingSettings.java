/*
 * Holds a document nav doc's live polling switch; when the "enabled" key is absent, polling stays
 * off.
 */
package com.prirero.android.models.navdocsections;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A document nav doc's "live_polling" section. */
public class LiveVotingSettings implements Serializable {
    @JsonProperty("enabled")
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }
}
