/*
 * Handles a source load by checking whether the event's user matches the "targets" and
 * "exceptions" params. For a definite yes or no it returns the script's "data" map with a
 * "visible" flag added, and any other targeting result yields null.
 */
package com.prirero.android.appscripts.custom.navigationaction

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.TargetingResult
import com.prirero.android.models.AppScriptInfo
import o.FeatureFlags
import o.TrHelper

class MorselVisibilityAction : NavigationAction() {

    override fun handleSourceLoad(
        event: PrireRoEvent,
        appScriptInfo: AppScriptInfo,
        stringResolver: TrHelper,
        featureFlags: FeatureFlags
    ): Map<String, Any?>? {
        // Missing or non-String params become empty strings before targeting; the string resolver
        // and feature flags are not used.
        val targets = appScriptInfo.params?.get("targets") as? String ?: ""
        val exceptions = appScriptInfo.params?.get("exceptions") as? String ?: ""

        when (event.isUserTargeted(targets, exceptions)) {
            TargetingResult.Targeted -> return response(appScriptInfo, true)
            TargetingResult.NotTargeted -> return response(appScriptInfo, false)
            else -> {
                return null
            }
        }

    }

    private fun response(appScriptInfo: AppScriptInfo, visible: Boolean): Map<String, Any?> {
        val data = mutableMapOf<String, Any?>()
        // "data" entries are copied first, so the computed "visible" value replaces any entry of
        // the same name.
        data.putAll(appScriptInfo.params?.get("data") as? Map<String, Any?> ?: emptyMap())
        data["visible"] = visible
        return data
    }
}
