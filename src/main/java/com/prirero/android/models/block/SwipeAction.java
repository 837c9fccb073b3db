/*
 * Jackson reads a row's swipe settings from JSON and ignores unknown keys. The getters only return
 * the stored values and change nothing.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;

/**
 * What swiping a row does: the direction it answers, what the uncovered background shows, and the
 * app script it runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SwipeAction implements Serializable {

    /**
     * In JSON, each constant is written as its lowercase name.
     */
    public enum Direction {
        @JsonProperty("any") ANY,
        @JsonProperty("left") LEFT,
        @JsonProperty("right") RIGHT
    }

    /**
     * Defaults to ANY, so an action whose JSON omits "direction" answers every direction.
     */
    @JsonProperty("direction") private Direction direction = Direction.ANY;
    /**
     * The color and icon values are kept as the raw strings from JSON; nothing here parses them.
     */
    @JsonProperty("background_color") private String backgroundColor;
    @JsonProperty("icon") private String icon;
    @JsonProperty("icon_tint") private String iconTint;
    @JsonProperty("action") private AppScriptInfo action;

    public Direction getDirection() {
        return direction;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconTint() {
        return iconTint;
    }

    public AppScriptInfo getAction() {
        return action;
    }
}
