package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.OptBoolean;
import com.prirero.android.NavDirectionsType;
import com.prirero.android.models.DataSource;
import com.prirero.android.modules.meeting.data.MeetingNavDoc;
import com.prirero.android.notes.model.NoteNavDoc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A navigation document from the server: it names a screen ("navtype") and carries what the
 * screen renders. Subclasses add the keys of their screen type: read as a NavDoc, a document
 * becomes the subclass that its "navtype" screen reads (any other nav type stays a NavDoc).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "navtype", visible = true,
        defaultImpl = NavDoc.class, requireTypeIdForSubtypes = OptBoolean.FALSE)
@JsonSubTypes({
        @JsonSubTypes.Type(value = EnumNavDoc.class, name = "enum_nav"),
        @JsonSubTypes.Type(value = BlocksListNavDoc.class, name = "blocks_list_nav", names = {"native_session_scanner", "universal_capture"}),
        @JsonSubTypes.Type(value = MessageNavDoc.class, name = "conversation_nav", names = "newmessage_nav"),
        @JsonSubTypes.Type(value = DecoratedNavDoc.class, name = "list_nav"),
        @JsonSubTypes.Type(value = NoteNavDoc.class, name = "note_nav"),
        @JsonSubTypes.Type(value = MeetingNavDoc.class, name = "newmeeting_nav"),
        @JsonSubTypes.Type(value = WebViewNavDoc.class, name = "scan_nav"),
        @JsonSubTypes.Type(value = ScannerNavDoc.class, name = "scanner_nav"),
        @JsonSubTypes.Type(value = SessionsNavDoc.class, name = "sessionslist_nav"),
        @JsonSubTypes.Type(value = AgendaNavDoc.class, name = "agenda_nav"),
        @JsonSubTypes.Type(value = DocumentNavDoc.class, name = "document_nav"),
        @JsonSubTypes.Type(value = MediaNavDoc.class, name = "media_nav")
})
public class NavDoc implements Serializable {
    private static final long serialVersionUID = 4455105394417405937L;

    @JsonProperty("id")
    protected String id;

    @JsonProperty("title")
    protected String title;

    @JsonProperty("navtype")
    protected String navtype;

    @JsonProperty("render")
    private RenderInfo renderInfo;

    /** A remote data source ("path" of its pages): a web page or list document with one opens as a paginated list. */
    @JsonProperty("remote_ds")
    private Map<String, Object> remoteDs;

    /** The remote data source's "filters" (names), their "path" and whether it offers "search". */
    @JsonProperty("remote_ds_filters")
    private Map<String, Object> remoteDsFilters;

    @JsonProperty("fullscreen")
    private boolean fullscreen;

    /** Where the screen loads its content from (its loader: models.ds.SourceLoader's NavDoc.sourceLoader). */
    private DataSource dataSource;

    /** What the app's analytics events report for this document (document_id, document_type, do_not_track). */
    private Map<String, Object> analyticParams;

    private String fpType;

    /**
     * How a document renders: the mustache templates its views fill in, by key.
     */
    public static class RenderInfo implements Serializable {
        private static final long serialVersionUID = -2076470218734421575L;

        @JsonProperty("mapping")
        protected Map<String, Object> mustacheTemplates = new HashMap<>();

        /** How rows are paged: the page key of a row, the page title, the page shown first. */
        @JsonProperty("pagination")
        public PaginationTemplates paginationTemplates;

        public Map<String, Object> getMustacheTemplates() {
            return mustacheTemplates;
        }

        public static class PaginationTemplates implements Serializable {
            private static final long serialVersionUID = 1585264871447340147L;

            public String key;
            public String title;
            public String startPageKey;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavtype() {
        return navtype;
    }

    /** The screen that shows this document, from its nav type (and its id, for the home feed). */
    @JsonIgnore
    public NavDirectionsType getNavDirectionsType() {
        return NavDirectionsType.fromNavString(id, navtype);
    }

    /**
     * Without a "render" key an empty instance is returned, so templates read as missing.
     */
    public Map<String, Object> getRemoteDs() {
        return remoteDs;
    }

    public Map<String, Object> getRemoteDsFilters() {
        return remoteDsFilters;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public Map<String, Object> getAnalyticParams() {
        return analyticParams;
    }

    public String getFpType() {
        return fpType;
    }

    public RenderInfo getRenderInfo() {
        return renderInfo != null ? renderInfo : new RenderInfo();
    }

    public Map<String, Object> getMustacheTemplates() {
        return getRenderInfo().getMustacheTemplates();
    }

    public String getMustacheTemplate(String key) {
        Object template = getMustacheTemplates().get(key);
        return template != null ? template.toString() : null;
    }
}
