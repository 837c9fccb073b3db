/*
 * Plain analytic event holding a name and one property object; subclasses build their own property
 * in the constructor and replace the default through setProperty.
 */
package com.prirero.android.utils.analytics.events;

import com.fasterxml.jackson.annotation.JsonProperty;

import common.AnalyticProperty;
import common.EventProperties;

/**
 * Base class for common Analytic logic for real events.
 */

public class Event implements AnalyticEvent {

    /**
     * Serialized under the JSON key "name" instead of the field name.
     */
    @JsonProperty(value = "name")
    private String eventName;

    private AnalyticProperty properties;

    public Event(String eventName) {
        // Starts with an empty EventProperties so getProperty is non-null until it is replaced.
        this(eventName, new EventProperties());
    }

    public Event(String eventName, EventProperties properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public AnalyticProperty getProperty() {
        return properties;
    }

    @Override
    public void setProperty(AnalyticProperty property) {
        this.properties = property;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
