/*
 * Runs app scripts in-process by turning the script path of an AppScriptInfo into a
 * NavigationActionType and passing it to the matching action class. Both public entry points share
 * the same guards: the repository event must be initialized and local navigation must be enabled,
 * otherwise they return null. Exceptions thrown by handlers are caught, logged as warnings and
 * turned into null. The home launcher case calls back into the app-script flow with a built
 * open-document script and passes that result to HomeLauncherAction.
 */
package com.prirero.android.appscripts

import com.prirero.android.appscripts.custom.navigationaction.ComposePostAction
import com.prirero.android.appscripts.custom.navigationaction.EditProfileAction
import com.prirero.android.appscripts.custom.navigationaction.HomeLauncherAction
import com.prirero.android.appscripts.custom.navigationaction.MorselVisibilityAction
import com.prirero.android.appscripts.custom.navigationaction.NavigationActionType
import com.prirero.android.appscripts.custom.navigationaction.OpenAgendaAction
import com.prirero.android.appscripts.custom.navigationaction.OpenContactsAction
import com.prirero.android.appscripts.custom.navigationaction.OpenDocumentAction
import com.prirero.android.appscripts.custom.navigationaction.OpenNewMeetingAction
import com.prirero.android.appscripts.custom.navigationaction.OpenOnlineDocumentAction
import com.prirero.android.appscripts.custom.navigationaction.ScannerAction
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import o.DatadogUserInfoProvider
import o.UserInfoDeserializer
import o.FeatureFlags
import o.VitalLogger
import o.TrHelper

/**
 * The constructor defaults take the shared deserializer and the TrHelper instance, so every
 * handler reads the same event and string resolver.
 */
class LocalAppScriptsExecutor(
    val configurationManager: FeatureFlags,
    val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    val trHelper: TrHelper = TrHelper.getInstance()

) {
    /**
     * The reified T is used only in the final safe cast, so a result of another type becomes null
     * instead of throwing. Only MorselVisibility yields a value here.
     */
    inline fun <reified T> executeSourceLoadLocally(actionInfo: AppScriptInfo): T? {
        // Every handler reads repository.event, so this check runs before any path lookup or
        // handler.
        if (!repository.isEventInitialized || !configurationManager.isLocalNavigationEnabled()) {
            return null
        }

        // An unrecognized path returns null without logging.
        val action = NavigationActionType.from(actionInfo.path) ?: return null

        return runCatching {
            // This when is used as a value, so it must be exhaustive, and a new
            // NavigationActionType will not compile until it gets a branch here.
            when (action) {
                NavigationActionType.MorselVisibility -> MorselVisibilityAction().handleSourceLoad(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                    featureFlags = configurationManager
                )

                // No such action for source load
                NavigationActionType.OpenNewMeeting,
                NavigationActionType.ComposePost,
                NavigationActionType.OpenAgenda,
                NavigationActionType.EditProfile,
                NavigationActionType.OpenDocument,
                NavigationActionType.OpenOnlineDocument,
                NavigationActionType.HomeLauncher,
                NavigationActionType.Scanner,
                NavigationActionType.OpenContacts -> {
                    null
                }
            }
        }.onFailure {
            // Only the exception's toString is logged, with no stack trace.
            VitalLogger.warn("LocalAppScriptsExecutor", "Exception in executeSourceLoadLocally: $it")
        }.getOrNull() as? T
    }

    /**
     * Returns the handler's result map, or null when the guards fail, the path is unknown, a
     * handler throws, or the home launcher config is missing.
     */
    fun executeAppScriptFlowLocally(actionInfo: AppScriptInfo): Map<String, Any?>? {
        if (!repository.isEventInitialized || !configurationManager.isLocalNavigationEnabled()) {
            return null
        }

        val action = NavigationActionType.from(actionInfo.path) ?: return null

        return runCatching {
            when (action) {
                NavigationActionType.MorselVisibility -> MorselVisibilityAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.OpenNewMeeting -> OpenNewMeetingAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.ComposePost -> ComposePostAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.OpenAgenda -> OpenAgendaAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.EditProfile -> EditProfileAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.OpenDocument -> OpenDocumentAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.OpenOnlineDocument -> OpenOnlineDocumentAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.HomeLauncher -> {
                    // runCatching is inline, so this return leaves executeAppScriptFlowLocally
                    // directly and skips the warning log. toMutableMap copies the entry, so adding
                    // "source" leaves the map in allNavs unchanged.
                    val item = (findHomeNavConfig() ?: return null).toMutableMap().apply {
                        put("source", "home-launcher")
                    }

                    // The recursive call checks the guards and looks up the path again, and a null
                    // result ends the whole call with null.
                    val openDocumentResponse = executeAppScriptFlowLocally(
                        actionInfo = AppScriptInfo.fromPathAndParams(
                            jsPath = "actions/open-document",
                            scriptParams = item,
                        )
                    ) ?: return null

                    // Fall back to the params of the first event when there is no response map
                    val response = openDocumentResponse["response"] as? Map<String, Any?> ?: run {
                        // For example, {"events":[{"params":{"a":1}}]} with no "response" key
                        // yields {"a":1}. If neither shape is present, navDoc is null.
                        val events = openDocumentResponse["events"] as? List<*>
                        // This is a hard cast, so a first event that is not a map throws, and the
                        // runCatching above catches it and logs it.
                        val event = events?.firstOrNull() as Map<*, *>?
                        event?.get("params") as? Map<String, Any?>
                    }

                    HomeLauncherAction(
                        navDoc = response,
                        themeHelper = ThemeHelper.getInstance()
                    ).handleAppScript(
                        event = repository.event,
                        appScriptInfo = actionInfo,
                        stringResolver = trHelper,
                    )
                }

                // A missing "nav_bcx_scan" entry gives a null item. A value that is not a map
                // throws inside runCatching.
                NavigationActionType.Scanner -> ScannerAction(
                    item = repository.event.allNavs["nav_bcx_scan"] as Map<String, Any>?
                ).handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper,
                )

                NavigationActionType.OpenContacts -> OpenContactsAction().handleAppScript(
                    event = repository.event,
                    appScriptInfo = actionInfo,
                    stringResolver = trHelper
                )
            }
        }.onFailure {
            VitalLogger.warn("LocalAppScriptsExecutor", "Exception in localAppScriptExecution: $it")
        }.getOrNull()
    }

    /**
     * Follows eventSettings["home-launcher"]["item"]["fp_ext_id"] with safe casts, so any missing
     * or mistyped level gives null. For example, an fp_ext_id of "abc" returns allNavs["abc"]. The
     * final cast is hard, and it is caught only because the caller runs inside runCatching.
     */
    private fun findHomeNavConfig(): Map<String, Any?>? {
        return (((repository.event.eventSettings["home-launcher"] as? Map<String, Any?>)
            ?.get("item") as? Map<String, Any?>)
            ?.get("fp_ext_id") as? String)?.let { fpExtId ->
                repository.event.allNavs[fpExtId] as Map<String, Any?>?
            }
    }
}
