package com.prirero.android.models.navdoc;

import com.prirero.android.models.actions.NavigationBarAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web page screen's document: the page's URL, request headers and parameters, its navigation bar actions, the script a
 * notification runs in the page, whether it loads uncached, the live stream it may show and its video breakout. A page
 * with a remote data source opens as a paginated list (OpenNavFunction), which reads it as a list document.
 */
public class WebViewNavDoc extends DecoratedNavDoc {
    private static final long serialVersionUID = 2050655434836821625L;

    private String liveStreamId;
    private String url;
    private Map<String, Object> requestHeaders = new HashMap<>();
    private String videoBreakoutId;
    private boolean noCache;
    private String onNotificationJsTemplate;
    private Map<String, Object> pageParams = new HashMap<>();
    private Map<String, Object> analyticParams;
    private List<NavigationBarAction> navigationBarActions = new ArrayList<>();

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getRequestHeaders() {
        return requestHeaders;
    }

    public String getVideoBreakoutId() {
        return videoBreakoutId;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public String getOnNotificationJsTemplate() {
        return onNotificationJsTemplate;
    }

    public Map<String, Object> getPageParams() {
        return pageParams;
    }

    public Map<String, Object> getAnalyticParams() {
        return analyticParams;
    }

    public List<NavigationBarAction> getNavigationBarActions() {
        return navigationBarActions;
    }
}
