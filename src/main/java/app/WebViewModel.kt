/*
 * Holds the state of a web page screen backed by a WebViewNavDoc item. It decides which Uris the
 * WebView keeps, builds the first load request with rendered URL and headers, and tracks a list of
 * page events. Construction reads the item to set hasVideoBreakout and may then queue an AutoJoin
 * event, which depends on that flag. Factory gathers the dependencies from ServiceLocator, and
 * ScreenCallback runs the show and hide animations of a hint view.
 */
package app

import android.net.Uri
import android.os.Bundle

import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.RenderValues

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

import kotlinx.coroutines.Job

class WebViewModel internal constructor(
    private val eventHolder: EventHolder,
    val view: NavigationHost,
    private val featureFlags: FeatureFlags = ServiceLocator.featureFlags.value,
    private val logHandler: AppLogger = LoggerRegistry.defaultLogger as AppLogger,
    command: StateHandle
) : NavDocViewModel<WebViewNavDoc>(command) {
    var navigationEntry: NavigationHost.Entry? = null
    val eventProvider: MutableValue<PageState> = MutableValues.mutableValueOf(
        PageState.Idle, null)
    val eventList: MutableValue<List<PageEvent>> =
        MutableValues.mutableValueOf(emptyList(), null)
    val hasVideoBreakout: MutableValue<Boolean> =
        MutableValues.mutableValueOf(false, null)
    var fpType: String? = null
    var job: Job? = null

    init {
        // hasVideoBreakout must be set before isAutoJoin runs, because isAutoJoin reads it.
        val videoBreakoutId = item!!.videoBreakoutId
        hasVideoBreakout.value = !videoBreakoutId.isNullOrEmpty()
        if (isAutoJoin()) {
            eventList.value = eventList.value + PageEvent.AutoJoin
        }
    }

    /**
     * Returns true for bypassed Uris and for http Uris whose redirect the item allows. Other http
     * Uris return false, and the non-media ones among them are also passed to processUri. Non-http
     * Uris that are not bypassed return false without calling processUri.
     */
    fun handleUri(uri: Uri, processUri: (uri: Uri) -> Unit): Boolean {
        val shouldBypass = uri.authority.orEmpty().contains("prirero") ||
                uri.scheme.orEmpty().startsWith("cbl") ||
                uri.toString().contains("callback=")
        val redirectAllowed = !shouldBypass && uri.scheme.orEmpty().startsWith("http") &&
                item!!.webviewRedirectAllowed
        var result = shouldBypass || redirectAllowed

        // Media links stay in the WebView; other http links are passed to processUri
        if (!result && uri.scheme.orEmpty().startsWith("http")) {
            // A name such as a.png guesses image/png and matches the pattern, so no network
            // request is made.
            val regex = Regex("image|video|audio")
            val extension = URLConnection.guessContentTypeFromName(uri.toString())
            if (extension?.contains(regex) == true) {
                return false
            }

            // Otherwise the content type is read by opening a connection on the calling thread,
            // and any error counts as not media.
            result = try {
                val connection = URL(uri.toString()).openConnection()
                try {
                    val type = connection.contentType
                    type?.contains(regex) ?: false
                } finally {
                    (connection as? HttpURLConnection)?.disconnect()
                }
            } catch (e: Throwable) {
                false
            }

            if (!result) {
                processUri(uri)
            }
            // Whatever the media check found, every http Uri that reaches this branch reports
            // false.
            result = false
        }

        return result
    }

    fun buildRequest(): PageState.Load {
        val values = RenderValues()

        val url = MustacheHelper.render(item!!.url, values)
        val baseUri = Uri.parse(url)
        val autoLogin = baseUri.buildUpon()
            .appendQueryParameter("cbl", "false")
            .toString()

        val requestHeaders = item!!.requestHeaders
        val headers = HashMap<String, String>(requestHeaders.size)
        for ((k, v) in requestHeaders) {
            headers[MustacheHelper.render(k, values)] = MustacheHelper.render(v.toString(), values)
        }

        return PageState.Load(item!!, autoLogin, headers)
    }

    /**
     * True only when an event exists, the item has a video breakout, and the event's settings map
     * for the video call name holds auto-join set to true. A missing map, a missing key or a
     * non-Boolean value gives false.
     */
    fun isAutoJoin(): Boolean {
        return eventHolder.event != null &&
                hasVideoBreakout.value &&
                videoCallEventName().let { eventName ->
                    (eventHolder.event!!.eventSettings[eventName] as? Map<*, *>)
                        ?.get("auto-join") as? Boolean
                } ?: false
    }

    private fun videoCallEventName(): String? {
        val fpType = item!!.pageParams
            .get("fp_type") as? String

        // An fp_type of live gives live-video-call, and a missing fp_type gives null.
        return fpType?.let { "%s-video-call".format(it) }
    }

    fun removeEventsWithTimestamp(timestamp: Long) {
        // Drops every event with the given timestamp and assigns the filtered list as the new
        // value.
        val events = eventList.value.filterNot { it.timestamp == timestamp }
        eventList.value = events
    }

    class Factory(owner: StateRegistryOwner, defaultArgs: Bundle?) :
        AbstractViewModelFactory(owner, defaultArgs) {

        override fun <T : CoroutinePresenter> create(
            key: String,
            modelClass: Class<T>,
            command: StateHandle
        ): T {
            val eventHolder = ServiceLocator.provideEventHolder()
            val navDoc = ServiceLocator.provideNavigationHost()
            val flags = ServiceLocator.featureFlags.value
            val logHandler = LoggerRegistry.defaultLogger as AppLogger

            // Builds a WebViewModel from ServiceLocator dependencies and the given StateHandle,
            // cast to T.
            return WebViewModel(eventHolder, navDoc, flags, logHandler, command) as T
        }
    }

    class ScreenCallback(private var screen: HintController) : VisibilityCallback {
        override fun onShow() {
            // Cancelling the hide animation first keeps a running hide from overlapping the show.
            screen.hideAnimator.cancel()
            with(screen) {
                // The view is changed to 0 and animated in only while its visibility is 4, so a
                // later onShow call does not restart the show animation.
                if (view.visibility == 4) {
                    view.visibility = 0
                    prepare()
                    showAnimator.start()
                }
            }
        }

        override fun onHide() {
            with(screen) {
                // prepare runs before each animator starts, in onHide as well as in onShow.
                prepare()
                hideAnimator.start()
            }
        }
    }
}
