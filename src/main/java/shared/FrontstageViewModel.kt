/*
 * Holds the web page screen's state. startLoop renders the page in a coroutine into pageState. A
 * schedule signal queues a Reload in commands, which stays queued until consume drops it by id.
 * The Factory builds the model from the document kept in saved state.
 */
package shared

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.MustacheHelper
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import o.AppWebSocketClient
import o.DatadogUserInfoProvider

/**
 * The web page screen's state: the page to load (the document's URL and request headers, rendered),
 * the commands queued for its WebView, and the video breakout (its id and menu button).
 */
class FrontstageViewModel(
    val navDoc: WebViewNavDoc?,
    private val socket: AppWebSocketClient = DatadogUserInfoProvider.scrollableView
) : ViewModel() {

    val commands = mutableStateOf<List<WebViewCommand>>(emptyList())
    val pageState = mutableStateOf<PageState>(PageState.Loading)
    val breakoutMenuVisible = mutableStateOf(false)
    var videoBreakoutId: String? = null

    private var loop: Job? = null
    private var scheduleListener: AppWebSocketClient.SignalListener? = null

    /**
     * Drops every queued command with this id. Other commands keep their order.
     */
    fun consume(id: String) {
        commands.value = commands.value.filterNot { it.id == id }
    }

    /**
     * A non-null id set here wins over the document's, so an empty one gives false even when the
     * document names a breakout.
     */
    fun hasBreakout(): Boolean = !(videoBreakoutId ?: navDoc?.videoBreakoutId).isNullOrEmpty()

    /** Loads the page once: its URL and headers rendered with the current values. */
    fun startLoop() {
        // A running job or a loaded page returns at once, so repeated calls never reload. If
        // stopLoop cancels before the page is set, the state stays Loading and the next call
        // starts again.
        if (loop?.isActive == true || pageState.value is PageState.Loaded) return
        val doc = navDoc ?: return
        loop = viewModelScope.launch {
            val values = RenderValues()
            // Keys and values are both rendered. If two keys render alike, associate keeps the
            // later one.
            val headers = doc.requestHeaders.entries.associate {
                MustacheHelper.render(it.key, values) to MustacheHelper.render(it.value.toString(), values)
            }
            pageState.value = PageState.Loaded(MustacheHelper.render(doc.url, values), headers)
        }
    }

    fun stopLoop() {
        loop?.cancel()
    }

    /** A signal on the document's live stream (its schedule changed) reloads the page. */
    fun subscribeToSchedule() {
        val streamId = navDoc?.liveStreamId
        // A missing stream id, or a listener already added, returns, so at most one listener is
        // registered.
        if (streamId.isNullOrEmpty() || scheduleListener != null) return
        scheduleListener = object : AppWebSocketClient.SignalListener("frontstage-page", streamId) {
            override fun onSignalReceived(signal: Map<String, Any>) {
                // += makes a new list, so observers of the state see the change.
                commands.value += WebViewCommand.Reload
            }
        }
        socket.addListener(scheduleListener)
    }

    fun stopScheduleService() {
        socket.removeListener(scheduleListener)
        // Clearing the field lets subscribeToSchedule register again.
        scheduleListener = null
    }

    class Factory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            FrontstageViewModel(handle.get<WebViewNavDoc>(NavFragment.NAV_DOC)) as T
    }
}
