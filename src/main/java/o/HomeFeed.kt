package o

import com.prirero.android.homefeed.EmptyState
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.modules.feed.ConfigBlockInfo

internal class ConfigFeatureFlags : FeatureFlags {
    private var app: Map<String, Any?> = emptyMap()

    private var manifest: Map<String, Any?> = emptyMap()

    private var personDynamicExtensions: List<String> = emptyList()

    override fun hasPersonDynamicExtension(extension: String): Boolean {
        return personDynamicExtensions.contains(extension)
    }

    override fun update(personDynamicExtensions: Map<String, Any>?, config: Map<String, Any>?) {
        // Any exception inside leaves the remaining fields as they stood, while assignments
        // already made before it are kept.
        runCatching {
            (personDynamicExtensions?.get("personDynamicExtensions") as? List<String>)?.let {
                // A missing or non-list entry keeps the previous list instead of clearing it.
                this.personDynamicExtensions = it
            }

            if (config != null) {
                (config["app"] as? Map<String, Any?>)?.let {
                    app = it.toMap()
                }

                (config["manifest"] as? Map<String, Any?>)?.let {
                    manifest = it.toMap()
                }
            }
        }
    }

    override fun isDynamicContentUpdateMessagesEnabled(): Boolean {
        // With no manifest entry the feature counts as on, unlike local navigation below. An entry
        // without enabled.android counts as off.
        val feature = manifest["dynamic-content-update-messages"] as? Map<*, *> ?: return true

        val isEnabled = (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
        if (!isEnabled) return false

        return Version.parse(feature["version"] as? String) >= Version(1, 0, 0)
    }

    override fun isDynamicContentUpdateEnabled(): Boolean {
        val feature = manifest["dynamic-content-update"] as? Map<*, *> ?: return true

        val isEnabled = (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
        if (!isEnabled) return false

        return Version.parse(feature["version"] as? String) >= Version(1, 0, 0)
    }

    override fun isLocalNavigationEnabled(): Boolean {
        // With no manifest entry local navigation counts as off.
        val feature = manifest["local-navigation"] as? Map<*, *> ?: return false

        val isEnabled = (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
        if (!isEnabled) return false

        return Version.parse(feature["version"] as? String) >= Version(1, 0, 0)
    }

    override fun refreshThrottle(): Int {
        // Only a boxed Int is read, so a Long or Double value falls back to 10.
        return app["refresh_throttle"] as? Int ?: 10
    }

    // Configured in seconds
    override fun loadDelayMillis(): Long {
        // Widening to Long before multiplying keeps large values from overflowing Int, e.g. the
        // default 3 gives 3000 ms.
        return (app["load_delay"] as? Int ?: 3).toLong() * 1000L
    }

    override fun isFeedEnabled(): Boolean {
        val version = (manifest["feed"] as? Map<*, *>)?.get("version") as? String
        // Needs at least 1.1.0, so "1.0.9" leaves the feed off.
        return Version.parse(version) >= Version(1, 1, 0)
    }

    override fun isOfflineModeEnabled(): Boolean {
        val feature = manifest["offline-mode"] as? Map<*, *> ?: return false
        return (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
    }

    override fun isNotificationsLegacy(): Boolean {
        val version = (manifest["notifications"] as? Map<*, *>)?.get("version") as? String
        return Version.parse(version) < Version(1, 1, 0)
    }

    override fun isNativeFrontloaderLegacy(): Boolean {
        val version = (manifest["native-frontloader"] as? Map<*, *>)?.get("version") as? String
        // Anything below 1.20.0 is legacy, e.g. "1.19.5".
        return Version.parse(version) < Version(1, 20, 0)
    }

    override fun isBlockingUsersEnabled(): Boolean {
        val feature = manifest["blocking-users"] as? Map<*, *> ?: return false
        return (feature["enabled"] as? Map<*, *>)?.get("android") as? Boolean ?: false
    }
}

internal data class LinkInfo(val url: String, val start: Int, val end: Int)

internal data class NewContentAvailable(val label: String) : SideEffect()

internal data class HomeFeedUiState private constructor(
    val data: List<HomeFeedBlockElement<*>>?,
    val error: String?,
    val loading: Boolean,
    val refreshing: Boolean,
    val swipeEnabled: Boolean,
    val parallaxHeader: String?,
    val avatarUrl: String?,
    val initials: String?,
    val shouldShowUserInitials: Boolean,
    val sideEffects: List<SideEffect>,
    val blockedUsers: List<String>,
    val composePostAction: NavigationBarAction?,
    val emptyState: EmptyState?
) {
    /**
     * Starting state with no data, error or loading, and swipe disabled.
     */
    constructor(
        shouldShowUserInitials: Boolean
    ) : this(
        data = null,
        error = null,
        loading = false,
        refreshing = false,
        swipeEnabled = false,
        parallaxHeader = null,
        avatarUrl = null,
        initials = null,
        shouldShowUserInitials = shouldShowUserInitials,
        sideEffects = emptyList(),
        blockedUsers = emptyList(),
        composePostAction = null,
        emptyState = null
    )

    // Takes the compose-post action from the block's embedded data, if there is one
    fun withComposePostAction(info: BlockInfo<*, *>?) = info?.let {
        // The first action with that path wins. Null info, a non-config block or no match returns
        // this unchanged.
        runCatching { info as? ConfigBlockInfo }.getOrNull()?.embeddedBlockData?.actions
            ?.firstOrNull { it.path == "actions/compose-post" }
    }?.let { copy(composePostAction = it) } ?: this
}
