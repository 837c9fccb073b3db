/*
 * Hosts a web page in a Compose screen and drives it through a queue of commands held in
 * FrontstageViewModel. onCreateView builds a ComposeView with three parts: a step that reads the
 * head of the command queue, a toolbar built from the nav document's actions plus an optional
 * video-call button, and a WebView shown once the page state is Loaded. Notifications arrive
 * through the app-reload receiver and a local broadcast receiver. They can toggle the breakout
 * button, queue JavaScript rendered from a Mustache template, or queue a reload. onResume
 * registers the receiver and starts the view model's loop and schedule subscription, and onPause,
 * onStop and onDestroyView undo these; the soft input mode is saved in onViewCreated and restored
 * in onDestroyView.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.fasterxml.jackson.core.JsonProcessingException
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.MustacheHelper
import coil.compose.rememberAsyncImagePainter
import com.prirero.android.PrireRoActivity
import o.AppWebSocketClient
import o.DatadogUserInfoProvider
import o.EventRegistry
import o.UserInfoDeserializer
import o.ViewNameProvider
import o.VitalLogger
import o.WebViewFactory
import o.WebViewHost
import shared.FrontstageViewModel
import shared.LoadingView
import shared.PageState
import shared.VideoCallActivity
import shared.WebViewCommand
import shared.WebViewPage
import shared.WebViewToolbar
import java.util.UUID

/**
 * The dependencies default to values from DatadogUserInfoProvider. Of them, only localBroadcaster
 * is used here, to register and unregister the web view receiver around the resumed state.
 */
class WebViewNavFragment(
    val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    val webSocketManager: AppWebSocketClient = DatadogUserInfoProvider.scrollableView,
    val localBroadcaster: LocalBroadcastManager = DatadogUserInfoProvider.broadcastSender()
) : NavFrg<WebViewNavDoc>(), ViewNameProvider, WebViewHost {

    /**
     * The view model is scoped to this fragment, and its factory receives the fragment and its
     * arguments bundle.
     */
    private val viewModel: FrontstageViewModel by viewModels {
        FrontstageViewModel.Factory(this, arguments)
    }

    /**
     * Holds the window's soft input mode from before this screen set adjust-resize. It stays 0 if
     * there was no activity or window when it was saved.
     */
    private var currentSoftInputMode = 0

    override val viewName get() = "frontstage-page"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        // With DisposeOnViewTreeLifecycleDestroyed, the composition is disposed when the
        // fragment's view lifecycle is destroyed, not when the view is detached.
        return ComposeView(requireContext()).also { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                // Only the head of the queue is inspected here. A RunJs or Reload at the head
                // therefore leaves any ShowBreakout behind it unhandled by this block until the
                // head is removed.
                val command = viewModel.commands.value.firstOrNull()
                if (command != null) {
                    when (command) {
                        is WebViewCommand.ShowBreakout -> {
                            // The video call is started during composition, so the command is
                            // consumed right away; otherwise each recomposition would start the
                            // activity again.
                            openVideoActivity()
                            viewModel.consume(command.id)
                        }
                        is WebViewCommand.RunJs, WebViewCommand.Reload -> {
                            // Other commands stay queued
                        }
                    }
                }

                MaterialTheme {
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        topBar = {
                            if (hasToolbar) {
                                // This becomes true after a "registered" breakout notification and
                                // adds the call button at the end of the actions row.
                                val breakoutMenuVisible = viewModel.breakoutMenuVisible.value
                                WebViewToolbar(
                                    title = title,
                                    navigateUp = if (hasNavIcon) {
                                        {
                                            findNavController().navigateUp()
                                        }
                                    } else {
                                        null
                                    },
                                    actions = {
                                        navDoc.navigationBarActions.forEach { navAction ->
                                            val onClick = { handleNavigationAction(navAction) }
                                            // An action with a null or empty icon URL is drawn as
                                            // clickable text. Any other action gets an icon button
                                            // whose image is loaded asynchronously from the URL.
                                            if (navAction.iconUrl.isNullOrEmpty()) {
                                                val modifier = Modifier.clickable(onClick = onClick)
                                                Text(navAction.title, modifier)
                                            } else {
                                                // The icon is tinted with the current content color
                                                // using SrcIn, so only the image's shape keeps its
                                                // own alpha.
                                                val colors = LocalContentColor.current
                                                val painter = rememberAsyncImagePainter(navAction.iconUrl)
                                                IconButton(onClick = onClick) {
                                                    // The icon is fixed at 24 by 24 dp, marked with the
                                                    // image role, and tagged with the action's path so
                                                    // tests can find it.
                                                    val modifier = Modifier
                                                        .width(Dp(24.0f))
                                                        .height(Dp(24.0f))
                                                        .semantics(false) { role = Role.Image }
                                                        .testTag(navAction.path)
                                                    Image(
                                                        painter,
                                                        navAction.title,
                                                        modifier,
                                                        colorFilter = ColorFilter.tint(colors, BlendMode.SrcIn)
                                                    )
                                                }
                                            }
                                        }

                                        if (breakoutMenuVisible) {
                                            // This button opens the video call directly and
                                            // bypasses the command queue.
                                            IconButton(
                                                onClick = {
                                                    openVideoActivity()
                                                },
                                                content = { Icon(Icons.Filled.Call, null) }
                                            )
                                        }
                                    }
                                )
                            }
                        }
                    ) { _ ->
                        val pageState = viewModel.pageState.value
                        // Every state other than Loaded shows the loading view instead of the
                        // page.
                        if (pageState is PageState.Loaded) {
                            // remember keeps one WebView for as long as this branch stays in the
                            // composition. It is built from the url and headers of the first
                            // Loaded state, and later changes to those values do not recreate it.
                            // The last argument is a random UUID's high 64 bits truncated to an
                            // Int.
                            val webView = remember {
                                WebViewFactory.getInstance().create(
                                    composeView.context,
                                    pageState.url,
                                    pageState.headers,
                                    false,
                                    UUID.randomUUID().mostSignificantBits.toInt()
                                )
                            }
                            WebViewPage(
                                webView = webView,
                                viewModel = viewModel,
                                state = pageState,
                                onOpenUrl = { uri: Uri ->
                                    activity?.runOnUiThread {
                                        // The callback may run off the main thread, so navigation
                                        // is posted to the UI thread. If the activity is gone,
                                        // nothing happens; otherwise the URI is passed to the
                                        // custom tab destination in a bundle.
                                        findNavController().navigate(
                                            R.id.to_custom_tab,
                                            bundleOf("ChromeCustomTabsNavigator.URI_KEY" to uri),
                                            null,
                                            null
                                        )
                                    }
                                },
                                onRunFunction = { functionUrl: String ->
                                    EventRegistry.parse(functionUrl).toFunction().execute(this@WebViewNavFragment)
                                }
                            )
                        } else {
                            LoadingView()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current mode must be saved before it is replaced, so that onDestroyView can put the
        // original back.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
    }

    /**
     * Lifecycle methods
     */
    override fun onResume() {
        super.onResume()
        // The receiver is registered only while resumed, matching the unregister in onPause.
        localBroadcaster.registerReceiver(webViewBroadCastReceiver, IntentFilter(NOTIFY_WEB_VIEW_BROADCAST))
        // Both calls run on every resume, so each return to the foreground restarts the loop and
        // the schedule subscription.
        viewModel.startLoop()
        viewModel.subscribeToSchedule()
    }

    override fun onPause() {
        super.onPause()
        localBroadcaster.unregisterReceiver(webViewBroadCastReceiver)
    }

    override fun onStop() {
        super.onStop()
        // The loop keeps running across configuration changes. If there is no activity, the
        // comparison with false fails and the loop is not stopped here; onDestroyView stops it
        // later.
        if ((activity as PrireRoActivity?)?.isChangingConfigurations == false) {
            viewModel.stopLoop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unlike onStop, this stops everything unconditionally. requireActivity throws if the
        // fragment is no longer attached.
        viewModel.stopLoop()
        viewModel.stopScheduleService()
        restoreSoftInputMode(requireActivity())
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        val activity = activity
        // Falls back to 0 when the activity, its window or the attributes are missing.
        currentSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    private fun setSoftKeyboardInputMode() {
        if (activity != null) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    private fun restoreSoftInputMode(activity: FragmentActivity) {
        activity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * A document change and a plain notify both queue a reload, and notification data is routed
     * through the type dispatch below.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : BaseAppReloadReceiver() {
        override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
            this@WebViewNavFragment.onReloadTriggered()
        }

        override fun onNotify() {
            this@WebViewNavFragment.onReloadTriggered()
        }

        override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
            this@WebViewNavFragment.onNotificationData(notificationType, notificationData)
        }
    }

    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        // A registration notification without a string status returns early and changes nothing.
        // When a status is present, the breakout id is stored first, and it becomes null if it is
        // missing or not a string. A status of "registered" shows the button; any other status,
        // such as "unregistered", hides it.
        if (NOTIFY_REGISTRATION == notificationType) {
            val registrationStatus: String = notificationData[REGISTRATION_STATUS_KEY] as? String ?: return
            viewModel.videoBreakoutId = notificationData!!["video_breakout_id"] as? String
            if (REGISTERED_KEY == registrationStatus) {
                showVideoBreakoutMenu(true)
            } else {
                showVideoBreakoutMenu(false)
            }
        } else if (NOTIFY_WEB_VIEW_BROADCAST == notificationType) {
            // Web view notifications go to JavaScript, and any unrecognised type falls through to
            // a reload.
            runOnNotificationJs(notificationData)
        } else {
            onReloadTriggered()
        }
    }

    override fun onReloadTriggered() {
        // Adds a Reload to the end of the queue. The composition step above leaves it queued
        // rather than acting on it.
        viewModel.commands.value += WebViewCommand.Reload
    }

    fun runOnNotificationJs(data: Map<String, Any>) {
        try {
            // The map is serialized to JSON. If serialization fails, the error is logged and
            // nothing is queued.
            val json = ObjectMapperFactory.getMapper().writeValueAsString(data)
            val onNotificationJsTemplate = navDoc.onNotificationJsTemplate
            if (!onNotificationJsTemplate.isNullOrEmpty()) {
                // The JSON is rendered into the template under the name "data"; for example, a map
                // of a to 1 becomes the text {"a":1} wherever the template uses data. A null or
                // empty template queues nothing.
                val js: String = MustacheHelper.render(onNotificationJsTemplate, "data", json)
                viewModel.commands.value += WebViewCommand.RunJs(js)
            }
        } catch (e: JsonProcessingException) {
            VitalLogger.error(TAG, "Unable to deliver notification to webview: $data", e)
        }
    }

    private val shouldCache: Boolean
        get() = !navDoc.isNoCache

    // Toggles the video breakout button and queues the command that opens the video call
    private fun showVideoBreakoutMenu(visible: Boolean) {
        viewModel.breakoutMenuVisible.value = visible
        // ShowBreakout is queued only when visible is true and hasBreakout() is true. On
        // the next composition it opens the video call.
        if (visible && viewModel.hasBreakout()) {
            viewModel.commands.value += WebViewCommand.ShowBreakout
        }
    }

    private fun openVideoActivity() {
        // An id from a registration notification takes precedence over the nav document's id. If
        // both are null, no call is started. The navDoc!! cast throws if the view model holds no
        // nav document.
        val videoBreakoutId = viewModel.videoBreakoutId ?: (viewModel.navDoc!! as WebViewNavDoc).videoBreakoutId
        if (videoBreakoutId != null) {
            // The VideoCall activity is registered for picture-in-picture before it is started.
            DatadogUserInfoProvider.pictureInPicture.register(arrayOf(PictureInPictureActivities.VideoCall))

            val intent: Intent = VideoCallActivity.newIntent(requireContext(), videoBreakoutId, "")
            startActivity(intent)
        }
    }

    override fun loadUrlOnTarget(url: String) {
        // A URL starting with "javascript:" is queued whole as a RunJs; for example,
        // "javascript:f()" becomes RunJs("javascript:f()"). Any other URL is queued as LoadUrl.
        viewModel.commands.value += if (url.startsWith("javascript:")) WebViewCommand.RunJs(url) else WebViewCommand.LoadUrl(url)
    }

    private val webViewBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent with no extras, or with no map under DATA_WEB_VIEW_BROADCAST, is ignored.
            // The unchecked cast accepts whatever map was put in the extras.
            val bundle = intent.extras
            if (bundle != null) {
                val jsData = bundle.getSerializable(DATA_WEB_VIEW_BROADCAST) as HashMap<String, Any>?
                if (jsData != null) {
                    runOnNotificationJs(jsData)
                }
            }
        }
    }

    companion object {
        private val TAG = "WebViewNavFragment"
        /**
         * This is the extras key for the map a broadcast carries to runOnNotificationJs.
         */
        const val DATA_WEB_VIEW_BROADCAST = "webview:data"
        /**
         * This value serves both as the broadcast action the receiver filters on and as the
         * notification type that onNotificationData sends to JavaScript.
         */
        const val NOTIFY_WEB_VIEW_BROADCAST = "webview:notify"
        private const val NOTIFY_REGISTRATION = "session_registration:breakout"
        private const val REGISTRATION_STATUS_KEY = "registrationStatus"
        private const val REGISTERED_KEY = "registered"
    }
}
