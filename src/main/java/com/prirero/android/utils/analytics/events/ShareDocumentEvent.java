/*
 * Records the sharing of a document as a share_document_evt whose DocumentProperties carries the
 * document_id analytic param.
 */
package com.prirero.android.utils.analytics.events;

import com.prirero.android.models.navdoc.DocumentNavDoc;

import common.DocumentProperties;
import o.VitalLogger;

public class ShareDocumentEvent extends Event {

    private static final String SHARE_DOCUMENT_EVENT = "share_document_evt";

    public ShareDocumentEvent(DocumentNavDoc navDocument) {
        super(SHARE_DOCUMENT_EVENT);
        initProperty(navDocument);
    }

    private void initProperty(DocumentNavDoc navDocument) {
        DocumentProperties documentProperties = new DocumentProperties();
        if (navDocument != null) {
            if (navDocument.getAnalyticParams() != null) {
                // A missing document_id leaves the id null; a non-String value throws
                // ClassCastException.
                documentProperties.setDocumentId((String) navDocument.getAnalyticParams().get("document_id"));
            }
        } else {
            // A null document still produces an event, with empty DocumentProperties.
            VitalLogger.warn("ShareDocumentEvent", "navDocument is NULL");
        }
        super.setProperty(documentProperties);
    }
}
