/*
 * Hosts a live-stream screen in a Compose view and connects its callbacks to the Android host:
 * back handling, picture-in-picture, custom-tab navigation, template-driven URL actions, and
 * keeping the screen on while resumed. The view model, built from the fragment arguments, holds
 * the content state, the PiP flag and a queue of pending events. The callbacks read that state,
 * and the host's PiP-exit report is pushed into the queue as an event. Fragment start and stop
 * toggle PiP eligibility in the view model, and the companion builds a bundle holding a stream id
 * and a nav doc.
 */
package com.prirero.android.ui.livestream

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import com.prirero.android.R
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import app.MustacheHelper
import kotlinx.coroutines.flow.update
import o.DatadogUserInfoProvider
import o.EventRegistry
import shared.AppThemeTraditional
import shared.LiveStreamComposeViewModel
import shared.LiveStreamContentState
import shared.LiveStreamScreen
import shared.LocalAppTheme
import shared.LocalLiveStreamColors
import shared.LiveActivity
import shared.PipModeExitedEvent
import shared.defaultLiveStreamColors
import shared.rememberLiveStreamState

class LiveStreamComposeFragment : CoreFragment() {

    /**
     * Scoped to this fragment; the factory gets the fragment and its arguments bundle, which may
     * be null.
     */
    private val viewModel: LiveStreamComposeViewModel by viewModels {
        LiveStreamComposeViewModel.Factory(this, arguments)
    }

    /**
     * Returns the view model's current PiP flag and requests no mode change itself.
     */
    fun enterPipMode(): Boolean = viewModel.isInPipMode()

    override val viewName: String get() = "livestream"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation after a configuration change, registering
        // an array with the single VideoCall entry.
        DatadogUserInfoProvider.pictureInPicture.register(arrayOf(PictureInPictureActivities.VideoCall))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view tree's lifecycle rather than the fragment's, so a
            // recreated view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppThemeTraditional {
                    val appTheme = LocalAppTheme.current
                    // Contrast mode builds the stream colors from the contrast palette
                    val liveStreamColors = if (appTheme.isContrastMode) {
                        val contrastModeHelper = DatadogUserInfoProvider.contrastModeHelper
                        val foreground1 = contrastModeHelper.colorOr(ContrastModeColor.Foreground1)
                        val foreground2 = contrastModeHelper.colorOr(ContrastModeColor.Foreground2)
                        val background3 = contrastModeHelper.colorOr(ContrastModeColor.Background3)
                        val background4 = contrastModeHelper.colorOr(ContrastModeColor.Background4)
                        // The third gradient entry is a fixed literal, so it does not follow the
                        // contrast palette.
                        defaultLiveStreamColors().copy(
                            gradientColors = listOf(Color(foreground1), Color(foreground2), Color(0xFFF3F3F3)),
                            backgroundGradientColors = listOf(Color(background3), Color(background4)),
                            accentColor = appTheme.primaryColor,
                            contentColor = Color(foreground1)
                        )
                    } else {
                        // Accent and content swap theme roles between branches: here accent is the
                        // secondary color, while in contrast mode it is the primary.
                        defaultLiveStreamColors().copy(
                            accentColor = appTheme.secondaryColor,
                            contentColor = appTheme.primaryColor
                        )
                    }
                    // Remembered across recompositions; its fullscreen and closeOnReturn flags are
                    // read by the back and lifecycle callbacks below.
                    val liveStreamState = rememberLiveStreamState()
                    val keyboardController = LocalSoftwareKeyboardController.current

                    // Closes the host activity and removes its task from recents; does nothing if
                    // the fragment is no longer attached.
                    val onFinish: () -> Unit = {
                        activity?.finishAndRemoveTask()
                    }
                    // Here `activity` is the fragment's host activity, because the local
                    // `activity` below is declared later; the cast yields null if that host is not
                    // the live activity (LiveActivity), and then nothing happens. Requests a fixed 16:9
                    // window.
                    val activityEnterPipMode: () -> Unit = {
                        (activity as? LiveActivity)?.enterPictureInPictureMode(
                            PictureInPictureParams.Builder()
                                .setAspectRatio(Rational(16, 9))
                                .build()
                        )
                    }
                    // This local shadows the fragment's activity for the code below; it is null
                    // when the Compose context is not itself an Activity.
                    val activity = LocalContext.current as? Activity

                    // Cases are checked in order: fullscreen only leaves fullscreen, PiP only
                    // hides the keyboard, and otherwise the keyboard is hidden and the task
                    // finished.
                    val onBackPressed: () -> Unit = {
                        @Suppress("CascadeIf")
                        if (liveStreamState.isFullscreen.value) {
                            liveStreamState.isFullscreen.value = false
                        } else if (viewModel.isInPipMode()) {
                            keyboardController?.hide()
                        } else {
                            keyboardController?.hide()
                            onFinish()
                        }
                        // Back press returns to portrait mode.
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                    // Throws if the fragment is detached, though composition only runs while its
                    // view exists.
                    val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
                    // The home screen keeps the default back handling
                    val dispatcher =
                        if (arguments?.getBoolean("is_home", false) == true) null else onBackPressedDispatcher
                    if (dispatcher != null) {
                        // Registers the callback once but always invokes the latest onBackPressed,
                        // which is a new lambda on each recomposition.
                        val currentOnBackPressed = rememberUpdatedState(onBackPressed)
                        DisposableEffect(dispatcher) {
                            // Bound to the view lifecycle owner, so it also goes away when the
                            // view is destroyed; onDispose removes it earlier if composition
                            // leaves.
                            val callback = dispatcher.addCallback(
                                viewLifecycleOwner,
                                true,
                                { currentOnBackPressed.value() }
                            )
                            onDispose { callback.remove() }
                        }
                    }

                    // Opens the custom-tab destination with the URI under URI_KEY and no
                    // navigation options.
                    val onRedirect: (Uri) -> Unit = { uri ->
                        findNavController().navigate(
                            R.id.to_custom_tab,
                            bundleOf(ChromeCustomTabsNavigator.URI_KEY to uri),
                            null
                        )
                    }
                    // A null URL does nothing; otherwise the string is rendered as a template,
                    // parsed into an event, and executed against this fragment.
                    val onPrireRoUrl: (String?) -> Unit = { url ->
                        url?.let { EventRegistry.parse(MustacheHelper.render(it, RenderValues())).toFunction().execute(this@LiveStreamComposeFragment) }
                    }
                    // Analytics are reported before the URI check, so they fire even when the
                    // content is not a third-party stream or has no URL.
                    val onThirdPartyButtonClick: () -> Unit = {
                        viewModel.reportAnalyticEvents()
                        val uri =
                            (viewModel.contentState.value as? LiveStreamContentState.ThirdPartyStream)
                                ?.url
                        if (uri != null) {
                            onRedirect(Uri.parse(uri))
                        }
                    }

                    // Keyed on Unit, so one observer is added per composition; it watches the
                    // fragment's lifecycle, not the view's.
                    DisposableEffect(Unit) {
                        val observer = object : DefaultLifecycleObserver {
                            override fun onStop(owner: LifecycleOwner) {
                                super.onStop(owner)
                                // Stopping makes the screen ineligible for PiP until the next
                                // start.
                                viewModel.pipModeEnabled(false)
                            }

                            override fun onStart(owner: LifecycleOwner) {
                                super.onStart(owner)
                                // Re-enables PiP, then finishes if closeOnReturn is set and the
                                // content is a non-embedded third-party stream, such as on
                                // returning from the external page opened by the redirect.
                                viewModel.pipModeEnabled(true)
                                val content =
                                    viewModel.contentState.value as? LiveStreamContentState.ThirdPartyStream
                                if (liveStreamState.closeOnReturn.value &&
                                    content != null &&
                                    !content.isEmbedded
                                ) {
                                    onFinish()
                                }
                            }
                        }
                        lifecycle.addObserver(observer)

                        onDispose {
                            lifecycle.removeObserver(observer)
                        }
                    }

                    // Makes the colors chosen above visible to everything inside the live-stream
                    // screen.
                    CompositionLocalProvider(LocalLiveStreamColors provides liveStreamColors) {
                        // Callbacks are passed positionally, so their order must match the
                        // screen's parameter order.
                        LiveStreamScreen(
                            viewModel,
                            liveStreamState,
                            onBackPressed,
                            onFinish,
                            activityEnterPipMode,
                            onRedirect,
                            onPrireRoUrl,
                            onThirdPartyButtonClick,
                            hasNavIcon
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The keep-screen-on flag is cleared again in onPause, so it lasts only while the fragment
        // is resumed.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Only a false argument queues the event. The list is copied and appended, so the flow gets a
     * new list, and repeated calls with false queue repeated events.
     */
    fun exitPipMode(isInPictureInPictureMode: Boolean) {
        if (!isInPictureInPictureMode) viewModel.pendingEvents.update { events ->
            events.toMutableList().apply {
                add(PipModeExitedEvent)
            }
        }
    }

    companion object {
        /**
         * Key under which the resolved stream id is stored in the argument bundle.
         */
        const val LIVE_STREAM_ID_KEY = "LiveStreamComposeFragment.LIVE_STREAM_ID_KEY"

        @JvmStatic
        internal fun liveStreamArgs(navDoc: WebViewNavDoc?): Bundle {
            // Passes no explicit id, so the id comes from the nav doc or falls back to an empty
            // string.
            return liveStreamArgs(navDoc, null)
        }

        @JvmStatic
        internal fun liveStreamArgs(navDoc: WebViewNavDoc?, liveStreamId: String?): Bundle {
            // The nav doc's id wins, then the explicit id, then an empty string: a nav doc with id
            // "x" plus explicit "abc" gives "x", while no nav doc and "abc" gives "abc".
            val streamId = navDoc?.liveStreamId ?: liveStreamId ?: ""
            // The nav doc is stored under its key even when it is null.
            return bundleOf(
                LIVE_STREAM_ID_KEY to streamId,
                "nav_doc" to navDoc
            )
        }
    }
}
