/*
 * Base for events that span a time range. Two timed events are equal when their names match, and
 * the hash follows the name so that it stays consistent with equals.
 */
package com.prirero.android.utils.analytics.events;

import java.util.Objects;

import common.DefaultProperties;

/**
 * Base class for common Analytic logic for events with time span.
 */

public class TimedEvent extends Event implements AnalyticEvent {

    public TimedEvent(String eventName) {
        super(eventName);
        super.setProperty(new DefaultProperties());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof TimedEvent)) return false;
        TimedEvent event = (TimedEvent) object;
        return Objects.equals(this.getEventName(), event.getEventName());
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if the event was built with a null name.
        return this.getEventName().hashCode();
    }

}
