/*
 * Builds a nav_evt analytic event that describes a navigation screen from the NavDoc of a fragment
 * or other source. initProperty copies the document id, the connection mode and the document_id,
 * document_type and do_not_track analytic params into a NavProperty. It logs a warning and leaves
 * fields unset when the document or its params are null. Equality and hashing rest on the source's
 * hashCode, not on the document.
 */
package com.prirero.android.utils.analytics.events;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.utils.NavFrg;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.analytics.properties.NavProperty;

import java.util.Objects;

import common.AnalyticProperty;
import common.NavDocSource;
import o.NetworkStatus;
import o.VitalLogger;

public class NavEvent extends TimedEvent {
    private static final String NAV_EVT_TYPE = "nav_evt";

    /**
     * Captured at construction; identifies the event for equals and hashCode independently of the
     * NavDoc.
     */
    private int navFragmentInstanceHashCode;
    private NavDoc navDocument;
    private long dsLoadStartTimestamp;

    public NavEvent(NavFragment navFragment) {
        super(NAV_EVT_TYPE);

        this.navDocument = navFragment.navDoc;
        this.navFragmentInstanceHashCode = navFragment.hashCode();

        initProperty();
    }

    public NavEvent(NavFrg navFrg) {
        super(NAV_EVT_TYPE);

        this.navDocument = navFrg.getNavDoc();
        this.navFragmentInstanceHashCode = navFrg.hashCode();

        initProperty();
    }

    public NavEvent(NavDocSource navDocSource) {
        super(NAV_EVT_TYPE);
        this.navDocument = navDocSource.getNavDoc();
        this.navFragmentInstanceHashCode = navDocSource.hashCode();

        initProperty();
    }

    /**
     * Public, so it can be called again after setNavDocument to rebuild the property from the new
     * document; each call replaces the property wholesale.
     */
    public void initProperty() {
        NavProperty navProperty = new NavProperty();

        if (this.navDocument != null) {
            navProperty.setId(this.navDocument.getId());

            initConnectionModeProperty(navProperty);

            if (this.navDocument.getAnalyticParams() != null) {

                if (this.navDocument.getAnalyticParams().get("document_id") != null) {
                    // The cast requires a String value; any other type throws ClassCastException.
                    navProperty.setDocumentId((String) this.navDocument.getAnalyticParams().get("document_id"));
                }

                if (this.navDocument.getAnalyticParams().get("document_type") != null) {
                    navProperty.setDocumentType((String) this.navDocument.getAnalyticParams().get("document_type"));
                }

                // A missing key yields false, but a key mapped to null yields null, which the else
                // branch turns into false; a non-Boolean value throws ClassCastException.
                Boolean doNotTrackRequired = (Boolean) this.navDocument.getAnalyticParams().getOrDefault("do_not_track", false);
                if (doNotTrackRequired != null) {
                    navProperty.setDoNotTrack(doNotTrackRequired);
                } else {
                    navProperty.setDoNotTrack(false);
                }

            } else {
                showWarningLog("AnalyticParams for NavEvent are NULL");
            }
        } else {
            showWarningLog("navDocument is NULL");
        }
        setProperty(navProperty);
    }

    public void initConnectionModeProperty(NavProperty navProperty) {
        navProperty.setConnectionMode(NavProperty.ConnectionModeType.fromBoolean(NetworkStatus.isConnected()));
    }

    @Override
    public int hashCode() {
        return navFragmentInstanceHashCode;
    }

    @Override
    public void setProperty(AnalyticProperty property) {
        super.setProperty(property);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof NavEvent)) {
            return false;
        }

        NavEvent that = (NavEvent) obj;

        // Compares the stored hash codes, so distinct sources whose hashCode values collide are
        // treated as equal.
        return Objects.equals(this.navFragmentInstanceHashCode, that.navFragmentInstanceHashCode);
    }

    public void setNavDocument(NavDoc navDocument) {
        this.navDocument = navDocument;
    }

    public NavDoc getNavDocument() {
        return this.navDocument;
    }

    public void showWarningLog(String message) {
        VitalLogger.warn("NavEvent", message);
    }
}
