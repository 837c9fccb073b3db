package com.prirero.android.models.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.utils.RenderValues;

import app.MustacheHelper;

/**
 * Serializable through AppScriptInfo; the explicit serialVersionUID keeps stored instances
 * readable after field changes.
 */
public class NavigationBarAction extends AppScriptInfo {

    private static final long serialVersionUID = 9009730267575825293L;

    @JsonProperty("action_key")
    private String actionKey;

    @JsonProperty("title")
    private String title;

    private String iconUrl;

    private boolean isExecuting = false;

    public boolean isExecuting() {
        return isExecuting;
    }

    public void setExecuting(boolean executing) {
        isExecuting = executing;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Jackson sets the icon URL through this setter, so the stored value is already rendered by
     * MustacheHelper and getIconUrl never returns the raw template.
     */
    @JsonProperty("icon_url")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = MustacheHelper.render(iconUrl, new RenderValues());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionKey() {
        return actionKey;
    }
}
