/*
 * Holds one event's stored record as plain fields with getters and setters, filled either one
 * setter at a time after the no-argument constructor or all at once through the full constructor.
 * Most configuration is kept in untyped maps, and the derived methods read fixed keys from
 * eventSettings, eventConfig, eventDescription and user. Missing or mistyped values become
 * defaults (empty strings, an empty map, the device time zone, UNKNOWN_DATE_TIME, false or true)
 * rather than exceptions. Methods marked @JsonIgnore are computed from the fields and are left out
 * when Jackson reads or writes the object.
 */
package com.prirero.android.domain.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

/**
 * An installed event: a row of the `events` table. The fields follow the table's columns in order.
 */
public class PrireRoEvent {
    /** The start or end of an event whose dates are not known (compared by identity). */
    public static final org.joda.time.DateTime UNKNOWN_DATE_TIME = new org.joda.time.DateTime(0L, org.joda.time.DateTimeZone.UTC);

    private String eid;
    private String pid;
    private String appEIDPID;
    private String actCode;
    /**
     * Sent as the x-auth-token header by getServerAuthHeaders; when null, that header is left out
     * entirely.
     */
    private String authKey;
    private String imgUrl;
    private boolean isActivating;
    private boolean isInvitation;
    private boolean isTestEvent;
    private List<String> languages;
    private String mixPanelPID;
    private String activationUUID;
    private String privateKey;
    private Map<String, Object> manifest;
    private String nodeUrl;
    private String parentEvent;
    private String categoryId;
    /**
     * The date getters read its "start_date" and "end_date" keys as epoch seconds.
     */
    private Map<String, Object> eventDescription;
    /**
     * Source of the lock, the Mixpanel token and the initials and analytics flags; a null map
     * makes each of those fall back to its own default.
     */
    private Map<String, Object> eventSettings;
    /**
     * getMetadata reads its "metadata" entry.
     */
    private Map<String, Object> eventConfig;
    private Map<String, Object> eventActions;
    private Map<String, Object> i18n;
    private String analyticsEndpoint;
    private Map<String, Object> theme;
    private Map<String, Object> allNavs;
    private Map<String, Object> menuItems;
    private Map<String, Object> bottomBarItems;
    private String offlineBannerUrl;
    private Map<String, Object> offlineAgenda;
    private long lastOfflineRefreshMillis;
    private Map<String, Object> dynamicExtensions;
    private Map<String, Object> config;
    /**
     * Person document read for "fname", "lname" and "email"; each reads as "" when the map or the
     * key is missing.
     */
    private Map<String, Object> user;
    /**
     * Null selects the device's default zone in getTimeZone; a non-null value must be a zone id
     * that Joda recognises.
     */
    private String timeZoneName;
    private String stage;
    private boolean activeEvent;
    private boolean isActivationStoryboardChecked;
    private Map<String, Object> streamID3Enabled;
    private String anonymizedPid;

    /** For reading an event document (the event installer); every field is set from the document. */
    public PrireRoEvent() {
    }

    /**
     * Stores each argument exactly as given, without copying or validation, so the maps and the
     * list stay shared with the caller and later changes on either side are visible to both.
     */
    public PrireRoEvent(String eid, String pid, String appEIDPID, String actCode, String authKey, String imgUrl, boolean isActivating, boolean isInvitation, boolean isTestEvent, List<String> languages, String mixPanelPID, String activationUUID, String privateKey, Map<String, Object> manifest, String nodeUrl, String parentEvent, String categoryId, Map<String, Object> eventDescription, Map<String, Object> eventSettings, Map<String, Object> eventConfig, Map<String, Object> eventActions, Map<String, Object> i18n, String analyticsEndpoint, Map<String, Object> theme, Map<String, Object> allNavs, Map<String, Object> menuItems, Map<String, Object> bottomBarItems, String offlineBannerUrl, Map<String, Object> offlineAgenda, long lastOfflineRefreshMillis, Map<String, Object> dynamicExtensions, Map<String, Object> config, Map<String, Object> user, String timeZoneName, String stage, boolean activeEvent, boolean isActivationStoryboardChecked, Map<String, Object> streamID3Enabled, String anonymizedPid) {
        this.eid = eid;
        this.pid = pid;
        this.appEIDPID = appEIDPID;
        this.actCode = actCode;
        this.authKey = authKey;
        this.imgUrl = imgUrl;
        this.isActivating = isActivating;
        this.isInvitation = isInvitation;
        this.isTestEvent = isTestEvent;
        this.languages = languages;
        this.mixPanelPID = mixPanelPID;
        this.activationUUID = activationUUID;
        this.privateKey = privateKey;
        this.manifest = manifest;
        this.nodeUrl = nodeUrl;
        this.parentEvent = parentEvent;
        this.categoryId = categoryId;
        this.eventDescription = eventDescription;
        this.eventSettings = eventSettings;
        this.eventConfig = eventConfig;
        this.eventActions = eventActions;
        this.i18n = i18n;
        this.analyticsEndpoint = analyticsEndpoint;
        this.theme = theme;
        this.allNavs = allNavs;
        this.menuItems = menuItems;
        this.bottomBarItems = bottomBarItems;
        this.offlineBannerUrl = offlineBannerUrl;
        this.offlineAgenda = offlineAgenda;
        this.lastOfflineRefreshMillis = lastOfflineRefreshMillis;
        this.dynamicExtensions = dynamicExtensions;
        this.config = config;
        this.user = user;
        this.timeZoneName = timeZoneName;
        this.stage = stage;
        this.activeEvent = activeEvent;
        this.isActivationStoryboardChecked = isActivationStoryboardChecked;
        this.streamID3Enabled = streamID3Enabled;
        this.anonymizedPid = anonymizedPid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAppEIDPID() {
        return appEIDPID;
    }

    public void setAppEIDPID(String appEIDPID) {
        this.appEIDPID = appEIDPID;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isActivating() {
        return isActivating;
    }

    public void setActivating(boolean isActivating) {
        this.isActivating = isActivating;
    }

    public boolean isInvitation() {
        return isInvitation;
    }

    public void setInvitation(boolean isInvitation) {
        this.isInvitation = isInvitation;
    }

    public boolean isTestEvent() {
        return isTestEvent;
    }

    public void setTestEvent(boolean isTestEvent) {
        this.isTestEvent = isTestEvent;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public String getMixPanelPID() {
        return mixPanelPID;
    }

    public void setMixPanelPID(String mixPanelPID) {
        this.mixPanelPID = mixPanelPID;
    }

    public String getActivationUUID() {
        return activationUUID;
    }

    public void setActivationUUID(String activationUUID) {
        this.activationUUID = activationUUID;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public Map<String, Object> getManifest() {
        return manifest;
    }

    public void setManifest(Map<String, Object> manifest) {
        this.manifest = manifest;
    }

    /** The headers that authenticate this event's calls to its node (the same token the live socket sends). */
    public java.util.Map<String, String> getServerAuthHeaders() {
        // A new map on every call, so a caller can add its own headers without affecting other
        // requests; it is empty, never null, when authKey is null.
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        if (authKey != null) {
            headers.put("x-auth-token", authKey);
        }
        return headers;
    }

    public String getNodeUrl() {
        return nodeUrl;
    }

    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    public String getParentEvent() {
        return parentEvent;
    }

    public void setParentEvent(String parentEvent) {
        this.parentEvent = parentEvent;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Map<String, Object> getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(Map<String, Object> eventDescription) {
        this.eventDescription = eventDescription;
    }

    public Map<String, Object> getEventSettings() {
        return eventSettings;
    }

    public void setEventSettings(Map<String, Object> eventSettings) {
        this.eventSettings = eventSettings;
    }

    public Map<String, Object> getEventConfig() {
        return eventConfig;
    }

    public void setEventConfig(Map<String, Object> eventConfig) {
        this.eventConfig = eventConfig;
    }

    public Map<String, Object> getEventActions() {
        return eventActions;
    }

    public void setEventActions(Map<String, Object> eventActions) {
        this.eventActions = eventActions;
    }

    public Map<String, Object> getI18n() {
        return i18n;
    }

    public void setI18n(Map<String, Object> i18n) {
        this.i18n = i18n;
    }

    public String getAnalyticsEndpoint() {
        return analyticsEndpoint;
    }

    public void setAnalyticsEndpoint(String analyticsEndpoint) {
        this.analyticsEndpoint = analyticsEndpoint;
    }

    public Map<String, Object> getTheme() {
        return theme;
    }

    public void setTheme(Map<String, Object> theme) {
        this.theme = theme;
    }

    public Map<String, Object> getAllNavs() {
        return allNavs;
    }

    public void setAllNavs(Map<String, Object> allNavs) {
        this.allNavs = allNavs;
    }

    public Map<String, Object> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(Map<String, Object> menuItems) {
        this.menuItems = menuItems;
    }

    public Map<String, Object> getBottomBarItems() {
        return bottomBarItems;
    }

    public void setBottomBarItems(Map<String, Object> bottomBarItems) {
        this.bottomBarItems = bottomBarItems;
    }

    public String getOfflineBannerUrl() {
        return offlineBannerUrl;
    }

    public void setOfflineBannerUrl(String offlineBannerUrl) {
        this.offlineBannerUrl = offlineBannerUrl;
    }

    public Map<String, Object> getOfflineAgenda() {
        return offlineAgenda;
    }

    public void setOfflineAgenda(Map<String, Object> offlineAgenda) {
        this.offlineAgenda = offlineAgenda;
    }

    public long getLastOfflineRefreshMillis() {
        return lastOfflineRefreshMillis;
    }

    public void setLastOfflineRefreshMillis(long lastOfflineRefreshMillis) {
        this.lastOfflineRefreshMillis = lastOfflineRefreshMillis;
    }

    public Map<String, Object> getDynamicExtensions() {
        return dynamicExtensions;
    }

    public void setDynamicExtensions(Map<String, Object> dynamicExtensions) {
        this.dynamicExtensions = dynamicExtensions;
    }

    public Map<String, Object> getConfig() {
        return config;
    }

    public void setConfig(Map<String, Object> config) {
        this.config = config;
    }

    public Map<String, Object> getUser() {
        return user;
    }

    public void setUser(Map<String, Object> user) {
        this.user = user;
    }

    /** The event's time zone (the device's when the event names none). */
    @JsonIgnore
    public org.joda.time.DateTimeZone getTimeZone() {
        // DateTimeZone.forID throws IllegalArgumentException for an id Joda does not know, so an
        // unrecognised stored name fails here on each call instead of when the event is loaded.
        return timeZoneName == null ? org.joda.time.DateTimeZone.getDefault() : org.joda.time.DateTimeZone.forID(timeZoneName);
    }

    /** The node's API root and the event's database on it (remote_main_db_url is nodeUrl + "/" + this). */
    /** The event's lock (its settings' "lock", in the app lock's form); null when the event has none. */
    @JsonIgnore
    public com.prirero.android.lock.data.LockProperties getEventLockProperties() {
        // A null settings map or an absent "lock" key returns null before the mapper is ever used.
        Object lock = eventSettings == null ? null : eventSettings.get("lock");
        // convertValue builds LockProperties from the raw value by Jackson's rules and throws
        // IllegalArgumentException when the value cannot take that shape.
        return lock == null ? null : com.prirero.android.utils.ObjectMapperFactory.getMapper().convertValue(lock, com.prirero.android.lock.data.LockProperties.class);
    }

    @JsonIgnore
    public String getNodeApiUrl() {
        // Plain string concatenation: a nodeUrl of "N" gives "N/api/v1".
        return nodeUrl + "/api/v1";
    }

    @JsonIgnore
    public String getRemoteDbName() {
        // Built from the current eid on every call; an eid of "42" gives "dbnode-ev-42".
        return "dbnode-ev-" + eid;
    }

    /** The event's start and end from its description's "start_date"/"end_date" (seconds), else UNKNOWN_DATE_TIME. */
    @JsonIgnore
    public org.joda.time.DateTime getStartDateTime() {
        // When the key is missing, returns the shared UNKNOWN_DATE_TIME instance itself, so
        // callers can test for it with ==.
        return describedTime("start_date");
    }

    @JsonIgnore
    public org.joda.time.DateTime getEndDateTime() {
        // Uses the same lookup with "end_date"; the two ends are read independently, so one can be
        // known while the other is UNKNOWN_DATE_TIME.
        return describedTime("end_date");
    }

    private org.joda.time.DateTime describedTime(String key) {
        Object seconds = eventDescription == null ? null : eventDescription.get(key);
        // Only Number values count: an Integer 1000 becomes 1,000,000 ms, a Double 1.9 is
        // truncated to 1 second by longValue, and a String such as "1000" falls back to
        // UNKNOWN_DATE_TIME. The result uses the default zone, not getTimeZone().
        return seconds instanceof Number ? new org.joda.time.DateTime(((Number) seconds).longValue() * 1000L) : UNKNOWN_DATE_TIME;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public boolean getActiveEvent() {
        return activeEvent;
    }

    public void setActiveEvent(boolean activeEvent) {
        this.activeEvent = activeEvent;
    }

    public boolean isActivationStoryboardChecked() {
        return isActivationStoryboardChecked;
    }

    public void setActivationStoryboardChecked(boolean isActivationStoryboardChecked) {
        this.isActivationStoryboardChecked = isActivationStoryboardChecked;
    }

    public Map<String, Object> getStreamID3Enabled() {
        return streamID3Enabled;
    }

    public void setStreamID3Enabled(Map<String, Object> streamID3Enabled) {
        this.streamID3Enabled = streamID3Enabled;
    }

    public String getAnonymizedPid() {
        return anonymizedPid;
    }

    public void setAnonymizedPid(String anonymizedPid) {
        this.anonymizedPid = anonymizedPid;
    }


    /**
     * Whether the signed-in user is among the targets of a piece of content. Content with no
     * targets and no exceptions is for everyone; any other list is left to the server (Unknown).
     */
    public TargetingResult isUserTargeted(String targets, String exceptions) {
        // trim() makes whitespace-only text count as absent, so "  " behaves like null or "".
        boolean noTargets = targets == null || targets.trim().isEmpty();
        boolean noExceptions = exceptions == null || exceptions.trim().isEmpty();
        // Never returns NotTargeted: ("", null) gives Targeted, while ("a", null) or (null, "b")
        // gives Unknown, leaving the decision to the server.
        return noTargets && noExceptions ? TargetingResult.Targeted : TargetingResult.Unknown;
    }

    /** The event's Mixpanel project token, from its settings ("mixpanel_token"); empty without one. */
    @JsonIgnore
    public String getMixpanelToken() {
        Object token = eventSettings == null ? null : eventSettings.get("mixpanel_token");
        // Any non-null value is turned into text with toString, so a numeric 12 becomes "12";
        // callers get "" rather than null when no token is set.
        return token == null ? "" : token.toString();
    }

    /** Whether people without a photo show their initials on a coloured round background (settings "show_initials"). */
    @JsonIgnore
    public boolean showsInitials() {
        // Only a Boolean TRUE enables it; the string "true", a number, or a missing key or map all
        // read as false.
        return eventSettings != null && Boolean.TRUE.equals(eventSettings.get("show_initials"));
    }

    /** Whether the event's analytics leave out the person's id (settings "anonymous_analytics"). */
    @JsonIgnore
    public boolean isAnonymousAnalytics() {
        // Same rule as showsInitials: only a Boolean TRUE under the key makes analytics anonymous.
        return eventSettings != null && Boolean.TRUE.equals(eventSettings.get("anonymous_analytics"));
    }

    /** The signed-in person's first name, from the event's user document ("fname"). */
    @JsonIgnore
    public String getUserFirstName() {
        // Any non-null value is converted with toString; a missing user map or key gives "".
        Object name = user == null ? null : user.get("fname");
        return name == null ? "" : name.toString();
    }

    /** The signed-in person's last name, from the event's user document ("lname"). */
    @JsonIgnore
    public String getUserLastName() {
        // Same fallback as the first name: "" when the map or key is missing.
        Object name = user == null ? null : user.get("lname");
        return name == null ? "" : name.toString();
    }

    /** The event's person fields (key -> {"label", "source"}), from its config's "metadata"; empty without one. */
    @JsonIgnore
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMetadata() {
        Object metadata = eventConfig == null ? null : eventConfig.get("metadata");
        // When present, the returned map is the stored object itself, so changes to it also change
        // eventConfig; otherwise Collections.emptyMap() is returned, which throws on modification.
        // A non-map value such as a list also gives the empty map.
        return metadata instanceof Map ? (Map<String, Object>) metadata : java.util.Collections.emptyMap();
    }

    /** Rows show a person's initials where no photo is set, unless the event settings' "show_user_initials" is false. */
    @JsonIgnore
    public boolean isShouldShowUserInitials() {
        // The opposite default from showsInitials: a null settings map, a missing key or any value
        // other than Boolean FALSE gives true, so only an explicit false turns initials off.
        return eventSettings == null || !Boolean.FALSE.equals(eventSettings.get("show_user_initials"));
    }

    /** The signed-in person's e-mail, from the event's user document ("email"). */
    @JsonIgnore
    public String getUserEmail() {
        // A missing user map or "email" key gives "", and any other value is converted with
        // toString.
        Object email = user == null ? null : user.get("email");
        return email == null ? "" : email.toString();
    }

}
