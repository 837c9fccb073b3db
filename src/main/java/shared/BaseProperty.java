package shared;

import common.DefaultProperties;

/**
 * Properties every document event reports: the document's id, its analytics id and type, and
 * whether the document asks not to be tracked.
 */
public class BaseProperty extends DefaultProperties {
    private String id;
    private String documentId;
    private String documentType;
    private boolean doNotTrack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public boolean isDoNotTrack() {
        return doNotTrack;
    }

    public void setDoNotTrack(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }
}
