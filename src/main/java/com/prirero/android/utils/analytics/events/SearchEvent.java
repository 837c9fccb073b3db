/*
 * Records whether search is active as a nav_search_evt event carrying a SearchProperties with that
 * single flag.
 */
package com.prirero.android.utils.analytics.events;

import common.SearchProperties;

public class SearchEvent extends Event {

    private static final String NAV_SEARCH_EVENT = "nav_search_evt";

    public SearchEvent(boolean searchIsActive) {
        super(NAV_SEARCH_EVENT);
        initProperties(searchIsActive);
    }

    private void initProperties(boolean searchIsActive) {
        SearchProperties searchProperties = new SearchProperties();
        searchProperties.setSearchActive(searchIsActive);

        super.setProperty(searchProperties);
    }
}
