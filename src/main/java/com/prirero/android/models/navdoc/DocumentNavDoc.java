/*
 * Models a document navigation entry built by Jackson from JSON keys. It exposes feature flags,
 * screen orientation, live slides and voting settings, action bar buttons and the allowed PDF
 * annotation types. Several getters substitute a default for absent data: the document location
 * falls back to the inherited URL, a missing button list becomes an empty list, and missing
 * orientations mean portrait-only. Every annotation check reads the raw annotations value through
 * CouchTyper.toListOrSingleton on each call, so nothing is cached between checks.
 */
package com.prirero.android.models.navdoc;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.models.navdocsections.ActionBarButtonData;
import com.prirero.android.models.navdocsections.LiveSlidesSettings;
import com.prirero.android.models.navdocsections.LiveVotingSettings;
import com.prirero.android.models.pdf.PdfAnnotationType;
import com.prirero.android.notes.model.NoteNavDoc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentNavDoc extends NoteNavDoc {
    private static final long serialVersionUID = -855468535331462845L;

    /**
     * Held as a plain Object because its JSON shape is not fixed here; getAllowedAnnotationTypes
     * turns it into a string list on demand.
     */
    @JsonProperty("annotations")
    private Object annotations;

    @JsonProperty("file_sharing_enabled")
    private boolean fileSharingEnabled = false;

    @JsonProperty("text_reflow_enabled")
    private boolean textReflowEnabled = false;

    @JsonProperty("follow_link_enabled")
    private boolean documentLinksEnabled = false;

    /**
     * This is the only flag that defaults to true, so the page bar shows unless the JSON turns it
     * off.
     */
    @JsonProperty("thumbnails_bar_enabled")
    private boolean pageBarEnabled = true;

    @JsonProperty("text_select_and_copy_enabled")
    private boolean selectAndCopyEnabled = false;

    @JsonProperty("text_search_enabled")
    private boolean textSearchEnabled = false;

    @JsonProperty("doc_location")
    private String docLocation;

    @JsonProperty("orientations")
    private List<String> orientations = new ArrayList<>();

    @JsonProperty("slidesession")
    private LiveSlidesSettings liveSlidesSettings;

    @JsonProperty("live_polling")
    private LiveVotingSettings liveVotingSettings;

    @JsonProperty("navbar_right_items")
    private List<ActionBarButtonData> actionBarButtons;

    public String getDocLocation() {
        // A null and an empty doc_location are treated the same, so both fall back to the
        // inherited getUrl().
        return !TextUtils.isEmpty(docLocation) ? docLocation : getUrl();
    }

    @Nullable
    public LiveVotingSettings getLiveVotingSettings() {
        return liveVotingSettings;
    }

    public boolean isLiveVotingEnabled() {
        // Voting counts as enabled only when settings are present and report enabled; slides use
        // isValid instead.
        return liveVotingSettings != null && liveVotingSettings.isEnabled();
    }

    @Nullable
    public LiveSlidesSettings getLiveSlidesSettings() {
        return liveSlidesSettings;
    }

    public boolean isLiveSlidesEnabled() {
        return liveSlidesSettings != null && liveSlidesSettings.isValid();
    }

    public boolean isFileSharingEnabled() {
        return fileSharingEnabled;
    }

    public boolean isTextReflowEnabled() {
        return textReflowEnabled;
    }

    public boolean isSelectAndCopyEnabled() {
        return selectAndCopyEnabled;
    }

    public boolean isTextSearchEnabled() {
        return textSearchEnabled;
    }

    public boolean isPortraitOnly() {
        // Matching uses exact, case-sensitive contains. For example, ["portrait"] gives true,
        // ["portrait","landscape"] gives false, and null or [] falls through to true.
        if (orientations != null && !orientations.isEmpty()) {
            return !orientations.contains("landscape");
        }

        return true;
    }

    public boolean hasParentDoc() {
        return getParentDocId() != null;
    }

    public boolean isAnyAnnotationsAllowed() {
        List<String> allowedAnnotationTypes = getAllowedAnnotationTypes();
        // Unlike the text and highlight checks below, this one also requires a parent doc id.
        // Without a parent it is false even when both types are listed.
        return hasParentDoc() && (allowedAnnotationTypes.contains(PdfAnnotationType.TEXT.getStringValue()) ||
                allowedAnnotationTypes.contains(PdfAnnotationType.HIGHLIGHT.getStringValue()));
    }

    public boolean isTextAnnotationsAllowed() {
        return getAllowedAnnotationTypes().contains(PdfAnnotationType.TEXT.getStringValue());
    }

    public boolean isHighlightAnnotationsAllowed() {
        return getAllowedAnnotationTypes().contains(PdfAnnotationType.HIGHLIGHT.getStringValue());
    }

    protected List<String> getAllowedAnnotationTypes() {
        return CouchTyper.toListOrSingleton(annotations);
    }

    public List<ActionBarButtonData> getActionBarButtons() {
        // When the field is set, the list itself is returned rather than a copy, so caller changes
        // reach this object.
        return actionBarButtons == null ? Collections.emptyList() : actionBarButtons;
    }

    public boolean isDocumentLinksEnabled() {
        return documentLinksEnabled;
    }

    public boolean isPageBarEnabled() {
        return pageBarEnabled;
    }
}
