package common;

/**
 * Properties of a document event: the document's analytics id.
 */
public class DocumentProperties extends EventProperties {
    private String documentId;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
}
