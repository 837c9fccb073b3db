/*
 * Keeps the active event's feature settings and answers flag queries from them. update stores
 * three things: the "personDynamicExtensions" list, the config's "app" map and its "manifest" map.
 * Every query reads only those stored values. Most manifest features share one shape: an entry map
 * whose "enabled"."android" is a Boolean, sometimes with a "version" string compared as a semantic
 * version. A missing entry falls back to that feature's own default, which is on for some features
 * and off for others.
 */
package o

internal class ConfigFeatureFlags : FeatureFlags {
    private var app: Map<String, Any?> = emptyMap()

    private var manifest: Map<String, Any?> = emptyMap()

    private var personDynamicExtensions: List<String> = emptyList()

    override fun hasPersonDynamicExtension(extension: String): Boolean {
        return personDynamicExtensions.contains(extension)
    }

    /**
     * Each part is replaced only when present with the expected type, so a null config or a
     * missing key keeps the previous value. runCatching discards any exception, keeping whatever
     * was already assigned.
     */
    override fun update(personDynamicExtensions: Map<String, Any>?, config: Map<String, Any>?) {
        runCatching {
            (personDynamicExtensions?.get("personDynamicExtensions") as? List<String>)?.let {
                this.personDynamicExtensions = it
            }

            if (config != null) {
                (config["app"] as? Map<String, Any?>)?.let {
                    // toMap copies the entries, so later changes to the caller's map do not reach
                    // these flags.
                    app = it.toMap()
                }

                (config["manifest"] as? Map<String, Any?>)?.let {
                    manifest = it.toMap()
                }
            }
        }
    }

    override fun isDynamicContentUpdateMessagesEnabled(): Boolean {
        // With no manifest entry this feature counts as on. With an entry it also needs a version
        // of at least 1.0.0, so "0.9.0" gives false even when enabled.
        val feature = manifest["dynamic-content-update-messages"] as? Map<*, *> ?: return true

        val isEnabled = (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
        if (!isEnabled) return false

        return SemanticVersion.parse(feature["version"] as? String) >= SemanticVersion(1, 0, 0)
    }

    override fun isDynamicContentUpdateEnabled(): Boolean {
        val feature = manifest["dynamic-content-update"] as? Map<*, *> ?: return true

        val isEnabled = (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
        if (!isEnabled) return false

        return SemanticVersion.parse(feature["version"] as? String) >= SemanticVersion(1, 0, 0)
    }

    override fun isLocalNavigationEnabled(): Boolean {
        // Unlike the two features above, local navigation is off when the manifest has no entry.
        val feature = manifest["local-navigation"] as? Map<*, *> ?: return false

        val isEnabled = (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
        if (!isEnabled) return false

        return SemanticVersion.parse(feature["version"] as? String) >= SemanticVersion(1, 0, 0)
    }

    override fun refreshThrottle(): Int {
        // The value must be an Int; a Long or Double, for instance, falls back to 10.
        return app["refresh_throttle"] as? Int ?: 10
    }

    // Configured in seconds
    override fun loadDelayMillis(): Long {
        // A load_delay of 3 gives 3000 ms; the value is converted to Long before multiplying so
        // large values do not overflow Int.
        return (app["load_delay"] as? Int ?: 3).toLong() * 1000L
    }

    override fun isFeedEnabled(): Boolean {
        // The feed has no "enabled" switch; only its version counts, and it must be at least
        // 1.1.0.
        val version = (manifest["feed"] as? Map<*, *>)?.get("version") as? String
        return SemanticVersion.parse(version) >= SemanticVersion(1, 1, 0)
    }

    override fun isOfflineModeEnabled(): Boolean {
        val feature = manifest["offline-mode"] as? Map<*, *> ?: return false
        return (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
    }

    override fun isNotificationsLegacy(): Boolean {
        val version = (manifest["notifications"] as? Map<*, *>)?.get("version") as? String
        // A version below 1.1.0 is legacy: "1.0.5" is legacy and "1.1.0" is not.
        return SemanticVersion.parse(version) < SemanticVersion(1, 1, 0)
    }

    override fun isNativeFrontloaderLegacy(): Boolean {
        val version = (manifest["native-frontloader"] as? Map<*, *>)?.get("version") as? String
        return SemanticVersion.parse(version) < SemanticVersion(1, 20, 0)
    }

    override fun isBlockingUsersEnabled(): Boolean {
        val feature = manifest["blocking-users"] as? Map<*, *> ?: return false
        return (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
    }

    override fun isFeedComposeColumnsEnabled(): Boolean {
        val feature = manifest["feed-compose-columns"] as? Map<*, *> ?: return false
        return (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
    }

    // With no manifest entry app scripts count as on (a push's handle-message script runs).
    override fun isAppScriptsEnabled(): Boolean {
        val feature = manifest["app-scripts"] as? Map<*, *> ?: return true
        return (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
    }

    override fun isPollsEnabled(): Boolean {
        val feature = manifest["polls"] as? Map<*, *> ?: return false
        return (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
    }
}
