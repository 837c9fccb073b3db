package com.prirero.android.appscripts.custom.navigationaction

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import o.TrHelper

/**
 * Opens the event's badge scanner, the navigation document the settings keep under
 * "nav_bcx_scan"; without one the script goes to the server.
 */
class ScannerAction(private val item: Map<String, Any>?) : NavigationAction() {

    override fun handleAppScript(
        event: PrireRoEvent,
        appScriptInfo: AppScriptInfo,
        stringResolver: TrHelper
    ): Map<String, Any?>? {
        val navigation = item ?: return null
        return listOf(mapOf("method" to "openNav", "params" to navigation)).wrapAsMapOfEvents()
    }
}
