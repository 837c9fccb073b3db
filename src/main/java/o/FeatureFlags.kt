/*
 * Declares the feature-toggle contract: boolean checks, a lookup by person dynamic extension name,
 * an integer refresh throttle, a load delay in milliseconds, and an update call receiving two
 * maps, either of which may be null.
 */
package o

interface FeatureFlags {

    fun isFeedEnabled(): Boolean
    fun hasPersonDynamicExtension(extension: String): Boolean
    fun isDynamicContentUpdateMessagesEnabled(): Boolean
    fun isDynamicContentUpdateEnabled(): Boolean
    fun isLocalNavigationEnabled(): Boolean
    fun isOfflineModeEnabled(): Boolean
    fun isNotificationsLegacy(): Boolean
    fun isNativeFrontloaderLegacy(): Boolean
    fun isBlockingUsersEnabled(): Boolean
    fun isFeedComposeColumnsEnabled(): Boolean
    fun isAppScriptsEnabled(): Boolean
    fun isPollsEnabled(): Boolean
    fun refreshThrottle(): Int
    fun update(personDynamicExtensions: Map<String, Any>?, config: Map<String, Any>?)
    fun loadDelayMillis(): Long

    companion object
}
