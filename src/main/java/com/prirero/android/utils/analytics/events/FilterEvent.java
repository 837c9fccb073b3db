/*
 * Records the navigation filter state as a nav_filter_evt event with a NavFilterProperty built
 * from the two flags.
 */
package com.prirero.android.utils.analytics.events;

import common.NavFilterProperty;

public class FilterEvent extends Event {

    private static final String NAV_FILTER_EVENT = "nav_filter_evt";

    public FilterEvent(boolean filterEnabled, boolean filterClicked) {
        super(NAV_FILTER_EVENT);
        initProperties(filterEnabled, filterClicked);
    }

    private void initProperties(boolean filterEnabled, boolean filterClicked) {
        NavFilterProperty navFilterProperty = new NavFilterProperty();
        navFilterProperty.setFilterEnabled(filterEnabled);
        // The clicked flag is stored as the property's active state.
        navFilterProperty.setFilterActive(filterClicked);

        super.setProperty(navFilterProperty);
    }
}
