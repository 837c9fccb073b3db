package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;

/**
 * One action of an older block: the app script run when the block is tapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action implements Serializable {
    @JsonProperty("params") public AppScriptInfo params;
}
