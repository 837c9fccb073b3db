/*
 * Produces one navigation event that opens the profile page for the event's pid, choosing
 * "openNav" or "presentNav" from the script params. A "_nav_id" param marks the page modal and
 * becomes its parent nav id. The title falls back to "My Profile" when the translation is empty,
 * and two JS snippets call fstgNavigateTo with the pid for the willappear and onload callbacks.
 */
package com.prirero.android.appscripts.custom.navigationaction

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import o.TrHelper

class EditProfileAction : NavigationAction() {

    override fun handleAppScript(
        event: PrireRoEvent,
        appScriptInfo: AppScriptInfo,
        stringResolver: TrHelper
    ): Map<String, Any?> {

        // "presentNav" is used when the script passes a "presentNav" param, "openNav" otherwise
        val openNavMethod = if (appScriptInfo.params?.get(KEY_PRESENTNAV) == null) "openNav" else "presentNav"

        val params = mutableMapOf(
            KEY_PARAMS to mapOf("model_id" to event.pid),
            KEY_MODAL to (appScriptInfo.params?.get("_nav_id") != null),
            KEY_TITLE to (stringResolver.translate("section_title.my_profile").ifEmpty { "My Profile" }),
            KEY_PARENT_NAV_ID to (appScriptInfo.params?.getOrDefault("_nav_id", "") as? String ?: ""),// Will default to empty
            KEY_SKIP_CALLBACKS to listOf(
                "willappearjs",
                "willdisappearjs"
            ),
            KEY_ROOT to ""
        )

        // For pid 42 this yields fstgNavigateTo("profile", {"model_id":"42"}, "willappearjs"), and
        // the onload line differs only in its last argument.
        params[KEY_WILL_APPEAR_JS] = "fstgNavigateTo(\"profile\", {\"model_id\":\"${event.pid}\"}, \"willappearjs\")"
        params[KEY_ON_LOAD_JS] = "fstgNavigateTo(\"profile\", {\"model_id\":\"${event.pid}\"}, \"onloadjs\")"
        params["fullscreen"] = true


        return listOf(mapOf("method" to openNavMethod, "params" to params)).wrapAsMapOfEvents()
    }

    companion object {
        const val KEY_PRESENTNAV = "presentNav"
        const val KEY_PARAMS = "page_params"
        const val KEY_TITLE = "title"
        const val KEY_MODAL = "modal"
        const val KEY_SKIP_CALLBACKS = "skipCallbacks"
        const val KEY_PARENT_NAV_ID = "_parent_nav_id"
        /**
         * The empty-string key matches the "" root entry that ComposePostAction also reads.
         */
        const val KEY_ROOT = ""
        const val KEY_WILL_APPEAR_JS = "willappearjs"
        const val KEY_ON_LOAD_JS = "onloadjs"
    }
}
