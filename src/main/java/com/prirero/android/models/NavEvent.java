package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An event of a navigation document: when it fires (a tap, a function's success or failure) and
 * the function URI template it runs.
 */
public class NavEvent implements Serializable {
    private static final long serialVersionUID = -3725174315367040958L;

    public enum NavEventType {
        @JsonProperty("tap") Tap,
        @JsonProperty("success") Success,
        @JsonProperty("fail") Fail
    }

    private NavEventType type;
    private String target;

    public NavEventType getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
