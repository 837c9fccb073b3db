package com.prirero.android.utils.analytics.events;

import common.AnalyticProperty;

/**
 * An interface for common analytic logic.
 */

public interface AnalyticEvent {

    /**
     * Name identifying the event type, such as nav_evt or usage_evt.
     */
    String getEventName();

    AnalyticProperty getProperty();

    void setProperty(AnalyticProperty property);
}
