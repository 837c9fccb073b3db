package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.DataSource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A navigation document from the server: it names a screen ("navtype") and carries what the
 * screen renders. Subclasses add the keys of their screen type.
 */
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
