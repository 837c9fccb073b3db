/*
 * Carries the properties of one navigation analytics event as public mutable fields, most of them
 * plain strings, with setters for five of them and an enum that maps an online flag to the label
 * sent as the connection mode.
 */
package com.prirero.android.utils.analytics.properties;

import shared.BaseProperty;

public class NavProperty extends BaseProperty {
    public static enum ConnectionModeType {
        ONLINE("online"),
        OFFLINE("offline");

        private String label;

        ConnectionModeType(String label) {
            this.label = label;
        }

        /**
         * Unboxes the flag, so a null Boolean throws NullPointerException; true gives ONLINE and
         * false gives OFFLINE.
         */
        public static ConnectionModeType fromBoolean(Boolean onlineMode) {
            return onlineMode ? ONLINE : OFFLINE;
        }

        @Override
        public final String toString() {
            return label;
        }
    }

    public String screenName;
    public String referrer;
    public String appVersion;
    public String title;
    public String url;
    public String label;
    public String name;

    /**
     * Starts as false, while connectionMode stays null until it is set.
     */
    public boolean internal = false;
    public ConnectionModeType connectionMode;
    /** The document's data source: its type, JS path and request URL (the Mixpanel tracker sends them when set). */
    public String dsType;
    public String asPath;
    public String requestUrl;

    public final void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setInternal(boolean internal) {
        this.internal = internal;
    }

    public final void setConnectionMode(ConnectionModeType connectionMode) {
        this.connectionMode = connectionMode;
    }
}
