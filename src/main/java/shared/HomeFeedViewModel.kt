package shared

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.prirero.android.fragments.NavFragment
import com.prirero.android.homefeed.EmptyState
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.analytics.events.LiveStreamEvent
import common.VideoPlayerRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.EventDispatcher

/** What the home feed shows: its blocks, the empty state, the write-a-post row and the header image. */
data class HomeFeedState(
    val blocks: List<FeedBlock>? = null,
    val emptyState: EmptyState? = null,
    val isLoading: Boolean = false,
    val writeAPostAction: NavigationBarAction? = null,
    val avatarUrl: String? = null,
    val userName: String? = null,
    /** The user's initials stand for the avatar (the event's profile photo is the empty one). */
    val avatarPlaceholder: Boolean = true,
    val headerImageUrl: String? = null
)

/**
 * The home feed of a blocks list document: loads the blocks of its data source (a page more when
 * the last block shows, filtered by the "search" param), and runs the app scripts of its blocks.
 */
class HomeFeedViewModel(private val navDoc: BlocksListNavDoc) : ViewModel() {

    private val loader = SourceLoader(navDoc.dataSource, navDoc.id)

    private val _feedState = MutableStateFlow(initialState())
    val feedState: StateFlow<HomeFeedState> = _feedState

    private var loadJob: Job? = null

    /** The settings the feed's videos play by: the app's one player's autoplay state. */
    class Config(val videoSettings: VideoPlayerRepository.State)

    fun config(): Config = Config(videoPlayer().repository.state)

    fun start() {
        if (loadJob == null && _feedState.value.blocks == null) load(null)
    }

    fun stop() {
        loadJob?.cancel()
        loadJob = null
        _feedState.update { it.copy(isLoading = false) }
    }

    fun search(query: String) {
        if (query.isEmpty()) navDoc.dataSource.params.remove(KEY_SEARCH) else navDoc.dataSource.params[KEY_SEARCH] = query
        navDoc.dataSource.params.remove(KEY_PAGE)
        stop()
        _feedState.update { it.copy(blocks = null, emptyState = null) }
        load(null)
    }

    /** Loads the next page when the block shown is the last one and names a next page. */
    fun onBlockShown(id: String) {
        val last = _feedState.value.blocks?.lastOrNull() ?: return
        val nextPage = last.info.nextPage
        if (last.id == id && nextPage != null && loadJob == null) {
            navDoc.dataSource.params[KEY_PAGE] = nextPage
            load(_feedState.value.blocks)
        }
    }

    fun executeScript(blockId: String, script: String, info: AppScriptInfo?) {
        if (info == null) {
            ErrorReporter.report(IllegalStateException("No app script for $script of block $blockId"))
            return
        }
        DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(info)
    }

    fun sendVideoAnalytics(event: LiveStreamEvent) {
        if (EventDispatcher.isValid(event)) EventDispatcher.instance.send(event)
    }

    private fun load(before: List<FeedBlock>?) {
        _feedState.update { it.copy(isLoading = true) }
        loadJob = viewModelScope.launch {
            try {
                loader.load<List<BlockInfo<*, *>>>(false, before == null).collect { infos ->
                    val blocks = before.orEmpty() + infos.orEmpty().mapNotNull { FeedBlock.from(it) }
                    _feedState.update { it.copy(blocks = blocks, isLoading = false) }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ErrorReporter.report(e, "Home feed not loaded: ${navDoc.id}")
            }
            // A source that gave no block (or failed) leaves the feed empty.
            _feedState.update { it.copy(isLoading = false, emptyState = if (it.blocks.isNullOrEmpty()) emptyState(it) else null) }
            loadJob = null
        }
    }

    private fun emptyState(state: HomeFeedState): EmptyState = when {
        navDoc.dataSource.params[KEY_AUTHOR] != null -> EmptyState.Authored
        state.writeAPostAction != null -> EmptyState.PostingEnabled
        else -> EmptyState.PostingDisabled
    }

    /** The write-a-post row (the compose-post action) and the user's avatar from the current event. */
    private fun initialState(): HomeFeedState {
        val repository = DatadogUserInfoProvider.deserializer
        val event = if (repository.isEventInitialized) repository.event else null
        val avatarUrl = event?.let { it.pid + "-photo/photo" }
        return HomeFeedState(
            writeAPostAction = navDoc.navigationBarActions.orEmpty().lastOrNull { "actions/compose-post" == it.path },
            avatarUrl = avatarUrl,
            userName = event?.let { listOfNotNull(it.userFirstName, it.userLastName).joinToString(" ") },
            avatarPlaceholder = avatarUrl == null,
            headerImageUrl = navDoc.parallaxHeader?.imageUrl
        )
    }

    class Factory(owner: SavedStateRegistryOwner, args: Bundle?) : AbstractSavedStateViewModelFactory(owner, args) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            HomeFeedViewModel(handle.get<BlocksListNavDoc>(NavFragment.NAV_DOC)!!) as T
    }

    companion object {
        const val KEY_SEARCH = "search"
        const val KEY_PAGE = "page"
        const val KEY_AUTHOR = "author_id"
    }
}
