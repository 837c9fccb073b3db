/*
 * Builds a flat, string-keyed map that describes the running app and device. It holds fixed
 * platform and device-type tags, the app version, package name, branding and scheme, the system
 * language and locale, the device name, identifiers and serial, the OS version and the IP address.
 */
package com.prirero.android.models

import android.os.Build
import o.AppInfo
import o.DeviceIdSource
import o.DeviceInfo
import o.NetworkInfo
import o.PrireRoApplication

data class AppManifest(val prireRoApplication: PrireRoApplication) {
    /**
     * The init block fills this map. It is mutable and the property is a var, so callers may add
     * or replace entries afterwards. Data-class equality compares only prireRoApplication, never
     * this map.
     */
    var manifestMap : HashMap<String, Any> = HashMap()

    /**
     * Each value is read once, at construction. A later change of locale or IP address shows up
     * only in a new instance.
     */
    init {
        manifestMap["platform"] = "android"
        manifestMap["version"] = AppInfo.versionProvider.version()
        manifestMap["bundle_id"] = prireRoApplication.packageName
        manifestMap["system_lang"] = DeviceInfo.getSystemIso639Language()
        manifestMap["system_locale"] = DeviceInfo.getSystemDefaultLocaleString()
        manifestMap["device"] = DeviceInfo.getDeviceLongName()
        manifestMap["branding"] = prireRoApplication.branding()
        manifestMap["scheme"] = prireRoApplication.scheme()
        manifestMap["device_type"] = "POD"
        manifestMap["device_id"] = DeviceIdSource.getUdid()
        manifestMap["device_serial"] = Build.SERIAL
        manifestMap["os_version"] = DeviceInfo.getOsVersion()
        manifestMap["ip_address"] = NetworkInfo.getIpAddress()
    }
}
