/*
 * A sealed base with two hooks, one for app scripts and one for source loads, that both return
 * null by default. Each subclass overrides only the hook it handles, and null means the action has
 * no result for that call.
 */
package com.prirero.android.appscripts.custom.navigationaction

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import o.FeatureFlags
import o.TrHelper

sealed class NavigationAction {

    open fun handleAppScript(
        event: PrireRoEvent,
        appScriptInfo: AppScriptInfo,
        stringResolver: TrHelper
    ): Map<String, Any?>? {
        return null
    }

    open fun handleSourceLoad(
        event: PrireRoEvent,
        appScriptInfo: AppScriptInfo,
        stringResolver: TrHelper,
        featureFlags: FeatureFlags
    ): Map<String, Any?>? {
        return null
    }
}
