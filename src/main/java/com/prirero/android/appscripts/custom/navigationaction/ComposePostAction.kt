/*
 * Builds an "openNav" event for a compose screen by copying the "nav_compose_post" entry of the
 * event's navigation map and overriding its title, source params and path, nav bar action and
 * floating flag. The "is_reply" script param picks the title, and the same script params go to
 * both the source and the send action. Null is returned when that entry is absent or not a map, or
 * when the script has no params.
 */
package com.prirero.android.appscripts.custom.navigationaction

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import o.TrHelper

class ComposePostAction : NavigationAction() {

    override fun handleAppScript(
        event: PrireRoEvent,
        appScriptInfo: AppScriptInfo,
        stringResolver: TrHelper
    ): Map<String, Any?>? {

        val navDoc = event.allNavs

        (navDoc["nav_compose_post"] as Map<String, Any?>?)?.toMutableMap()?.let { navigation ->
            val params = appScriptInfo.params ?: return null
            // A missing or non-Boolean "is_reply" counts as false, so the "feed.new_post" title is
            // used.
            val isReply = appScriptInfo.params?.getOrDefault(IS_REPLY, false) as? Boolean ?: false
            navigation["title"] = stringResolver.translate(
                if (isReply) "feed.comment" else "feed.new_post"
            )

            // navRoot is null when the "" entry is not a map; the updated source is then built but
            // not stored, and navigation[""] is set to null.
            val navRoot = (navigation[""] as? Map<String, Any?>)?.toMutableMap()
            ((navigation["source"] as? Map<String, Any?>) ?: emptyMap()).toMutableMap().also { source ->
                source[PARAMS] = params
                source[PATH] = "feed-ui/compose-post"

                navRoot?.put("source", source)
            }
            navigation[""] = navRoot


            // Replaces any existing nav bar actions with a single "send_data" button that targets
            // "feed-ui/create-post" with the script params.
            navigation[NAV_BAR_ACTIONS] = listOf(
                mapOf(
                    ACTION_KEY to "send_data",
                    "title" to stringResolver.translate("feed.post"),
                    TARGET to "feed-ui/create-post",
                    "params" to params
                )
            )
            navigation[FLOATING_PRESENTATION] = true


            return listOf(mapOf(METHOD_KEY to "openNav", "params" to navigation)).wrapAsMapOfEvents()
        }
        // Reached when "nav_compose_post" is missing or not a map.
        return null
    }

    companion object {
        const val IS_REPLY = "is_reply"
        const val ACTION_KEY = "action_key"
        const val TARGET = "target"
        const val NAV_BAR_ACTIONS = "nav_bar_actions"
        const val PARAMS = "params"
        const val FLOATING_PRESENTATION = "floating_presentation"
        const val PATH = "path"
        const val METHOD_KEY = "method"
    }
}
