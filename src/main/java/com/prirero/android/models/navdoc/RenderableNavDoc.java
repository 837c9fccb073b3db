/*
 * Adds row-rendering configuration to a nav doc. The "render" JSON object becomes a RowRenderInfo
 * holding a row type string, a theme override map and mustache templates. The type string is
 * mapped to a RowRenderType, which creates a newly configured inflater and row info calculator for
 * this doc on every request. The theme map is kept for persistence and is converted to a JsonNode
 * only when first read. The medium and session-type overloads ignore their argument and return the
 * same values as their plain counterparts.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.ObjectMapperFactory;

import java.util.HashMap;
import java.util.Map;

import shared.RowInfoCalculator;
import app.BaseRowInflater;

public class RenderableNavDoc extends NavDoc {

    private static final long serialVersionUID = -7129980483868348038L;
    @JsonProperty("render")
    private RowRenderInfo rowRender;

    public static class RowRenderInfo extends RenderInfo {
        private static final long serialVersionUID = -3362539197741511351L;

        /**
         * Written by both the "navtype" and the "row_type" setters, so whichever Jackson applies
         * last wins.
         */
        private String rowNavRenderType;

        private Map rowThemeOverrideMap;

        /**
         * Marked transient so it is not serialized; after deserialization it is rebuilt from the
         * map on the next read.
         */
        private transient JsonNode rowThemeOverride;

        public String getRowNavRenderType() {
            return rowNavRenderType;
        }

        @JsonProperty("navtype")
        public void setRowNavRenderType(String rowNavRenderType) {
            this.rowNavRenderType = rowNavRenderType;
        }

        @JsonIgnore
        public JsonNode getRowThemeOverride() {
            // With no theme map, callers get MissingNode instead of null, so path lookups on the
            // result still work.
            if (rowThemeOverrideMap == null) {
                return MissingNode.getInstance();
            }

            // Converted once and then cached for later calls.
            if (rowThemeOverride == null) {
                rowThemeOverride = ObjectMapperFactory.getMapper().convertValue(rowThemeOverrideMap, JsonNode.class);
            }

            return rowThemeOverride;
        }

        @JsonProperty("theme")
        void setRowThemeOverride(final Map rowThemeOverrideMap) {
            this.rowThemeOverrideMap = rowThemeOverrideMap;
        }

        // API support
        @JsonProperty("row_type")
        public void setRowNavRenderTypeApi(String rowNavRenderType) {
            this.rowNavRenderType = rowNavRenderType;
        }

        @JsonProperty("params")
        public void setRowNavRenderTypeParams(RowRenderInfoParams rowRenderInfoParams) {
            // Replaces both the theme map and the inherited mustacheTemplates with the params
            // maps. A params object lacking either key supplies the empty HashMap default for it.
            this.rowThemeOverrideMap = rowRenderInfoParams.theme;
            this.mustacheTemplates = rowRenderInfoParams.mapping;
        }

        // for persisting to db
        @JsonProperty("theme")
        Map getRowThemeOverridePersistent() {
            return rowThemeOverrideMap;
        }


    }

    /**
     * Holder for the "params" JSON object. Its constructor is private, so only Jackson's
     * reflective creation builds it.
     */
    static class RowRenderInfoParams {
        private RowRenderInfoParams() {
        }

        @JsonProperty("mapping")
        public Map<String, Object> mapping = new HashMap<>();

        @JsonProperty("theme")
        public Map<String, Object> theme = new HashMap<>();
    }

    @Override
    public RowRenderInfo getRenderInfo() {
        // With no render section, a new empty RowRenderInfo is returned on each call. Its type
        // string is null, so getRowRenderType resolves to RowRenderType.Null.
        return rowRender != null ? rowRender : new RowRenderInfo();
    }

    private String getRowRenderTypeString() {
        return getRenderInfo().getRowNavRenderType();
    }

    public RowRenderType getRowRenderType() {
        String typeString = getRowRenderTypeString();

        // Person rows in the sponsor list render as sponsor rows
        if (RowRenderType.PersonRow.getRowType().equals(typeString) && "nav_sponsorlist".equals(id)) {
            return RowRenderType.SponsorRow;
        }

        return RowRenderType.fromString(typeString);
    }

    public BaseRowInflater getInflater() {
        // Late-init doc-dependent parts of inflater.
        return getRowRenderType().getInflater(this);
    }

    public <I extends RowInfo> RowInfoCalculator<I> getRowInfoCalculator() {
        // Late-init doc-dependent parts of calculator.
        return getRowRenderType().getRowInfoCalculator(this);
    }

    public RowRenderType getRowRenderType(String medium) {
        return getRowRenderType();
    }

    public JsonNode getRowThemeOverride() {
        return getRenderInfo().getRowThemeOverride();
    }

    public RenderInfo getRenderInfo(String medium) {
        return getRenderInfo();
    }

    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType type) {
        return getRowThemeOverride();
    }
}
