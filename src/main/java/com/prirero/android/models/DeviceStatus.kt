/*
 * Reports the device's platform, model, id, app version, OS version and locale to a status
 * endpoint for the current event. updateDeviceStatusDocument only goes ahead once the shared
 * deserializer holds an event. requestDeviceStatus then launches on the shared scope with the
 * replaceable IO dispatcher, builds the URL from the event's node URL and id, and posts the
 * parameter map. Exceptions inside that coroutine are logged as warnings and not passed on.
 * setIoDispatcher swaps the dispatcher used by later launches.
 */
package com.prirero.android.models

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import common.RemoteUrlLoader
import o.AppManifestSource
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DeviceInfo
import o.VitalLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DeviceStatus {
    private const val DEVICES_STATUS_ENDPOINT = "/log/app/status"
    /**
     * Mutable so tests can substitute a dispatcher through setIoDispatcher; it is read at each
     * launch.
     */
    private var defaultIoDispatcher = Dispatchers.IO

    fun updateDeviceStatusDocument() {
        // Without an initialized event there is no node URL or id to target, so nothing is sent.
        if (!DatadogUserInfoProvider.deserializer.isEventInitialized) return
        requestDeviceStatus(DatadogUserInfoProvider.deserializer.event)
    }

    fun requestDeviceStatus(prireRoEvent: PrireRoEvent) {
        DatadogUserInfoProvider.scope.launch(defaultIoDispatcher) {
            // Any Exception from building the URL, posting or closing ends up in logWarning, so a
            // failed report never reaches the caller.
            try {
                createRemoteUrlLoader(getDeviceStatusEndpoint(prireRoEvent), emptyMap())
                        .post(getDeviceStatusParams())
                        .close()
            } catch (e: Exception) {
                logWarning(e)
            }
        }
    }

    fun createRemoteUrlLoader(
        deviceStatusEndpoint: String,
        headers: Map<String, String>
    ): RemoteUrlLoader {
        return RemoteUrlLoader(deviceStatusEndpoint, headers)
    }

    fun getDeviceStatusEndpoint(prireRoEvent: PrireRoEvent): String {
        return nodeApiEventUrl(prireRoEvent.nodeUrl, prireRoEvent.eid)
    }

    /**
     * Builds a new map on each call with six string entries; appVersion falls back to an empty
     * string when the manifest has no version.
     */
    fun getDeviceStatusParams(): HashMap<String, String> {
        val currentParams = HashMap<String, String>()
        currentParams["platform"] = platformName()
        currentParams["device"] = deviceLongName()
        currentParams["device_id"] = udId()
        currentParams["app_version"] = appVersion()
        currentParams["os_version"] = osVersion()
        currentParams["system_locale"] = systemDefaultLocaleString()
        return currentParams
    }

    fun nodeApiEventUrl(nodeUrl: String, eventId: String): String {
        // The event base URL comes from a method looked up by name at runtime
        val baseUrl = try {
            (ClassResolver.resolve(
                    32 - TextUtils.indexOf("", "", 0, 0),
                    ViewConfiguration.getScrollBarSize() shr 8,
                    Drawable.resolveOpacity(0, 0).toChar()
            ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eventId) as String?
        } catch (e: Throwable) {
            // Reflective invocation wraps errors thrown by the target method; rethrowing the cause
            // surfaces that original error, which requestDeviceStatus then logs.
            throw e.cause ?: e
        }
        // The status path is appended to the resolved base, so a base of B yields B followed by
        // /log/app/status.
        return "${baseUrl}${DEVICES_STATUS_ENDPOINT}"
    }

    fun logWarning(throwable: Throwable) {
        VitalLogger.warn("DeviceStatus", throwable.message, throwable)
    }

    fun setIoDispatcher(testIoDispatcher: CoroutineDispatcher) {
        defaultIoDispatcher = testIoDispatcher
    }

    fun platformName(): String = "android"
    fun deviceLongName(): String = DeviceInfo.getDeviceModel()
    fun udId(): String = DeviceInfo.instance().deviceId()
    /**
     * A missing version entry in the manifest gives an empty string here, not null.
     */
    fun appVersion(): String = AppManifestSource.appManifest()["version"]?.toString().orEmpty()
    fun osVersion(): String = DeviceInfo.getOsVersion()
    fun systemDefaultLocaleString(): String = DeviceInfo.currentLocale().toString()
}
