package com.prirero.android.utils.analytics.events;

import common.DefaultProperties;

/**
 * Base class for common Analytic logic for pending events.
 */

public class PendingEvent extends Event implements AnalyticEvent {

    /**
     * Every pending event hashes alike. Equals is still the inherited identity check, so distinct
     * instances stay unequal.
     */
    private final static int CONSTANT_HASH = 303543139;

    public PendingEvent(String eventName) {
        super(eventName);
        super.setProperty(new DefaultProperties());
    }

    @Override
    public int hashCode() {
        return CONSTANT_HASH;
    }

}
