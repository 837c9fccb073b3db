/*
 * Defines the home feed's UI state, plus a link record and a new-content side effect. The state
 * starts empty from one flag and changes only through copies. withComposePostAction returns a copy
 * holding the compose-post action when a config block supplies one.
 */
package o

import com.prirero.android.homefeed.EmptyState
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.modules.feed.ConfigBlockInfo

internal data class LinkInfo(val url: String, val start: Int, val end: Int)

internal data class NewContentAvailable(val label: String) : SideEffect()

/**
 * The primary constructor is private, so a state starts from the one-flag constructor and changes
 * only through copy.
 */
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
     * Only the initials flag comes from the caller. The state starts with no data and no error,
     * not loading, and with swipe disabled.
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
        // A block that is not a ConfigBlockInfo casts to null, and runCatching turns any thrown
        // error into null too. Only the first matching action is used. With no match, the state
        // comes back unchanged and keeps its previous action.
        runCatching { info as? ConfigBlockInfo }.getOrNull()?.embeddedBlockData?.actions
            ?.firstOrNull { it.path == "actions/compose-post" }
    }?.let { copy(composePostAction = it) } ?: this
}
