package com.prirero.android.utils.analytics.events;

/**
 * USAGE_EVENT contain information about app usage time span.
 */

public class UsageEvent extends TimedEvent {

    private final static int CONSTANT_HASH = 208747929;

    private static final String USAGE_EVENT = "usage_evt";

    public UsageEvent() {
        super(USAGE_EVENT);
    }

    /**
     * This constant agrees with the name-based equals, because every UsageEvent uses the name
     * usage_evt.
     */
    @Override
    public int hashCode() {
        return CONSTANT_HASH;
    }
}
