/*
 * Checks whether menu rows and bottom bar items lead to actions that the current event marks as
 * usable offline, and fetches raw maps from a remote service. Both checks return false while the
 * offline mode flag is off. Otherwise each action becomes a function, which is tested three ways:
 * its own parameters, a nested "params" map, and a fixed route-to-nav-id table for runscript
 * functions. Each test ends in the event settings map from the shared deserializer, which is read
 * again on every call.
 */
package app

import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.spotmanmenu.rows.ItemRow
import o.DatadogUserInfoProvider
import o.EventRegistry
import o.FeatureFlags
import kotlin.coroutines.cancellation.CancellationException

/**
 * Decides whether menu rows and bottom bar items lead to actions that are available offline.
 */
class OfflineActionFilter private constructor(
    private val featureFlags: FeatureFlags,
    private val source: RemoteDataService,
) : OfflineActionChecker {

    /**
     * The primary constructor stays private; this one pulls both dependencies from the service locator.
     */
    constructor() : this(DatadogUserInfoProvider.featureFlags, DatadogUserInfoProvider.retrofit.create(RemoteDataService::class.java))

    /**
     * Yields the body only for a successful response; an unsuccessful response or any thrown error
     * gives null.
     */
    override suspend fun fetch(info: String): Map<String, Any?>? = try {
        source.fetch(info).takeIf {
            it.isSuccessful
        }?.body()
    } catch (exception: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops instead of treating it as
        // a null result.
        throw exception
    } catch (exception: Throwable) {
        null
    }

    override fun isRowOfflineEnabled(row: ItemRow): Boolean {
        if (!featureFlags.isOfflineModeEnabled()) {
            return false
        }

        // A null target list gives false, and count visits every target rather than stopping at
        // the first match.
        return row.target.orEmpty().map { EventRegistry.parse(it).toFunction() }.count {
            if (isOfflineEnabled(it.parameters)) {
                return@count true
            }

            // Try matching on 'params' enclosed within parameters
            if (isOfflineEnabled(it.parameters?.get("params") as? Map<String, Any?>?)) {
                return@count true
            }

            val route = it.parameters?.get("path") as? String
            val functionType = it.uri.host
            val navId = navIdFor(route)

            val offlineMap = offlineSettings()

            // Only a host spelled exactly "runscript" with a known route reaches the settings,
            // e.g. path "actions/open-agenda" looks up the "nav_agenda" entry.
            if (functionType == "runscript" && route != null && navId != null) {
                return@count offlineMap[navId]?.get("offline_enabled") as? Boolean ?: false
            }

            false
        } > 0
    }

    override fun isNavItemOfflineEnabled(item: BottomNavItem): Boolean {
        if (!featureFlags.isOfflineModeEnabled()) {
            return false
        }

        return item.actions.map { EventRegistry.fromMap(it).toFunction() }.count {
            if (isOfflineEnabled(it.parameters)) {
                return@count true
            }
            // Try matching on 'params' enclosed within parameters
            if (isOfflineEnabled(it.parameters?.get("params") as? Map<String, Any?>)) {
                return@count true
            }

            val route = it.parameters?.get("path") as? String
            val functionType = it.uri.host
            val navId = navIdFor(route)

            val offlineMap = offlineSettings()

            // Unlike the row check, this host comparison ignores case.
            if (functionType.equals("runscript", ignoreCase = true) && route != null && navId != null) {
                return@count offlineMap[navId]?.get("offline_enabled") as? Boolean ?: false
            }

            false
        } > 0
    }

    companion object {
        // The event's settings by id (a nav's "offline_enabled" among them); none without an event
        @Suppress("UNCHECKED_CAST")
        private fun offlineSettings(): Map<String, Map<String, Any?>> = DatadogUserInfoProvider.deserializer
            .takeIf { it.isEventInitialized }?.event?.eventSettings as? Map<String, Map<String, Any?>> ?: emptyMap()

        // Maps known action routes to their navigation ids
        private fun navIdFor(route: String?): String? = when (route) {
            "actions/open-agenda" -> "nav_agenda"
            "actions/scan-bcx" -> "nav_bcx_scan"
            else -> null
        }

        /**
         * A null map has no ids to test and counts as not enabled.
         */
        private fun isOfflineEnabled(actionParams: Map<String, Any?>?): Boolean {
            actionParams ?: return false

            val offlineMap = offlineSettings()

            // Any one of the four id keys being enabled is enough, and evaluation stops at the
            // first true.
            return isOfflineEnabledFor(offlineMap, actionParams["id"] as? String ?: "") ||
                    isOfflineEnabledFor(offlineMap, actionParams["_id"] as? String ?: "") ||
                    isOfflineEnabledFor(offlineMap, actionParams["nav_id"] as? String ?: "") ||
                    isOfflineEnabledFor(offlineMap, actionParams["fp_ext_id"] as? String ?: "")
        }

        /**
         * A setting that is absent, or whose "offline_enabled" value is not a Boolean, counts as
         * disabled.
         */
        private fun isOfflineEnabledFor(offlineMap: Map<String, Map<String, Any?>>, id: String) =
            offlineMap[id]?.get("offline_enabled") as? Boolean ?: false

    }
}
