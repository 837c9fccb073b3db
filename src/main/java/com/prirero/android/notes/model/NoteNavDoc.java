package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.navdoc.NavDoc;

/**
 * A nav doc that belongs to a parent document (a note, or the annotations of a document): the
 * parent's id, the id of its own stored document once saved, and where it is loaded from.
 */
public class NoteNavDoc extends NavDoc {
    @JsonProperty("url")
    private String url;

    @JsonProperty("parent_doc_id")
    private String parentDocId;

    @JsonProperty("doc_id")
    private String docId;

    @JsonProperty("no_cache")
    private boolean noCache = false;

    public String getUrl() {
        return url;
    }

    public String getParentDocId() {
        return parentDocId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isNoCache() {
        return noCache;
    }
}
