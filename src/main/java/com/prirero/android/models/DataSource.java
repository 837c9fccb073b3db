package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where a navigation document's data comes from: inline in the document ("enum"), from an app
 * script of the event's node ("js", posted with the rendered params) or from a URL of the node
 * ("url", with the given method). Paths, params and headers are templates rendered before use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSource implements Serializable {

    public enum Type {
        @JsonProperty("enum") Enum,
        @JsonProperty("js") JavaScript,
        @JsonProperty("url") URL
    }

    @JsonProperty("type") private Type sourceType;
    @JsonProperty("source") private Object source;
    @JsonProperty("path") private String jsPath;
    @JsonProperty("url") private String sourceUrl;
    @JsonProperty("method") private String method;
    @JsonProperty("headers") private Map<String, String> sourceHeaders;
    @JsonProperty("params") private Map<String, Object> params = new HashMap<>();
    @JsonProperty("render_response") private boolean renderResponse = true;
    /** Names of the changes (pushes, document updates) after which the source is loaded again. */
    @JsonProperty("reload_on") private List<String> reloadTriggers = new ArrayList<>();
    @JsonProperty("enabled") private boolean enabled = true;
    /** A menu row's visibility template: a row whose source has one is built again on each show. */
    @JsonProperty("show") private String show;

    public String getShow() {
        return show;
    }

    public Type getSourceType() {
        return sourceType;
    }

    public Object getSource() {
        return source;
    }

    public String getJsPath() {
        return jsPath;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getSourceHeaders() {
        return sourceHeaders;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public List<String> getReloadTriggers() {
        return reloadTriggers;
    }

    /** A source the document switches off ("enabled": false) is not loaded. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the templates in the texts the source answers are rendered before they show. */
    public boolean shouldRenderResponse() {
        return renderResponse;
    }
}
