/*
 * Records a visit to the home screen as a nav_evt with the fixed id nav_home and the connection
 * mode sampled at construction.
 */
package com.prirero.android.utils.analytics.events;

import com.prirero.android.utils.analytics.properties.NavProperty;

import o.NetworkStatus;

public class HomeEvent extends PendingEvent {

    private static final String NAV_DOCUMENT_ID = "nav_home";
    private static final String NAV_EVT_TYPE = "nav_evt";

    public HomeEvent() {
        super(NAV_EVT_TYPE);
        initProperty();
    }

    private void initProperty() {
        NavProperty navProperty = new NavProperty();

        navProperty.setId(NAV_DOCUMENT_ID);
        initConnectionModeProperty(navProperty);

        // Replaces the DefaultProperties set by PendingEvent's constructor.
        super.setProperty(navProperty);
    }

    public void initConnectionModeProperty(NavProperty navProperty) {
        // Reads connectivity once; the stored value does not change if the network state changes
        // later.
        navProperty.setConnectionMode(NavProperty.ConnectionModeType.fromBoolean(NetworkStatus.isConnected()));
    }
}
