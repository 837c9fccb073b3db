/*
 * Collects a snapshot of app and device descriptors into an insertion-ordered, string-keyed map
 * when the object is built, so iteration follows the order of the put calls. Each value is read
 * once in the constructor and is not refreshed later.
 */
package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

import o.DeviceInfo;
import o.PrireRoApplication;
import shared.AppConfig;

/**
 * Just a simple map of specific keys describing the app and the device.
 */
public class ActivationRenderValues extends LinkedHashMap<String, Object> implements Serializable {

    public ActivationRenderValues() {
        String appId = AppConfig.getAppId();
        String brandingId = PrireRoApplication.getInstance().getBrandingName();
        String deviceModel = DeviceInfo.getDeviceModel();
        String os = DeviceInfo.platformName();
        String osVersion = DeviceInfo.getOsVersion();
        // The app version is a fixed literal here, not read from the installed package at runtime.
        String appVersion = "2.20.0+1";
        String deviceId = DeviceInfo.instance().deviceId();
        String systemLang = DeviceInfo.languageCode();
        String systemLocale = DeviceInfo.currentLocale().toString();

        put("app_id", appId);
        put("branding_id", brandingId);
        put("device_model", deviceModel);
        put("os", os);
        put("os_version", osVersion);
        put("app_version", appVersion);
        put("device_id", deviceId);
        put("system_lang", systemLang);
        put("system_locale", systemLocale);
    }

}
