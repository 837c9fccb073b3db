/*
 * Drives a loading screen while an activation presenter syncs, then routes the user to the online
 * or offline home destination. The presenter's sync events are observed once the view exists and
 * dispatched by type ordinal to status text, sponsor rotation, an error dialog or navigation; the
 * online completion first runs the notification permission flow and resumes through a stored
 * callback. Two local broadcast receivers, registered in onCreate and removed in onDestroy,
 * re-theme the screen and rerun the before-start step, which waits behind the app lock when one is
 * active and acts at most once per event through a flag saved on the event.
 */
package com.prirero.android.fragments.sync

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavAction
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumErrorSource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.NavDirectionsType
import com.prirero.android.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.fragments.sync.data.OfflineSync
import com.prirero.android.fragments.sync.data.SyncEvent
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.modules.watermark.WatermarkViewModel
import com.prirero.android.utils.ObjectMapperFactory
import java.lang.reflect.Method
import kotlinx.coroutines.launch
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.EventRegistry
import o.UserInfoDeserializer
import o.VitalLogger
import app.ConfigRepository
import app.ErrorDialogs
import o.EventActivationNotifier
import o.EventLockManager
import o.NavActionRunnable
import o.AppLockManager
import common.SdkVersions
import common.DevicePermissions
import common.PrePermissionDialog
import com.prirero.android.models.DeviceStatus
import app.SpotManDevice
import o.SpotManMenuViewModel
import o.LoadingScreen
import o.ActivationPresenter

/**
 * The repository supplies the current event and persists it, and is also read by the watermark
 * update; its default comes from DatadogUserInfoProvider so navigation can construct the fragment
 * without arguments.
 */
class SyncFragment(private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer) : CoreFragment() {

    /**
     * Reruns the before-start step each time the "before_start_executed" local broadcast arrives;
     * it is registered in onCreate and unregistered in onDestroy, so it can fire while no view
     * exists.
     */
    private val beforeStartExecutedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            safelyExecuteBeforeStartNav()
        }
    }

    /**
     * Assigned in onCreate just before registration; onDestroy unregisters it unconditionally, so
     * it relies on onCreate having run on this instance.
     */
    private lateinit var themeUpdateReceiver: BroadcastReceiver

    /**
     * Set in onCreateView and cleared in onDestroyView; the theme receiver reads it with a safe
     * call, so a broadcast arriving between those two callbacks is ignored instead of crashing.
     */
    private var _navView: LoadingScreen? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime code may
     * use it.
     */
    private val navView: LoadingScreen get() = _navView!!

    /**
     * Registered in onCreate, which registerForActivityResult requires before the fragment starts;
     * it is cleared in onDestroyView, after which every safe-call launch silently does nothing.
     */
    private var _permissionRequest: ActivityResultLauncher<String>? = null

    private val spotManViewModel: SpotManMenuViewModel by activityViewModels()

    private lateinit var syncViewModel: ActivationPresenter

    /**
     * Continuation of the permission flow: set by askNotificationPermissions and invoked by the
     * permission result, the pre-permission dialog's cancel paths, or directly below Android 13.
     */
    private var onPermissionChecked: (() -> Unit)? = null

    private var snackbar: Snackbar? = null

    override val viewName: String
        get() = "sync"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateThemedView(
            container, inflater, R.layout.fragment_sync,
            android.R.style.Theme_Black_NoTitleBar, false
        )
        // The presenter is scoped to this fragment and built by a factory that receives the
        // navigation arguments bundle, so the sync parameters come from buildArguments.
        syncViewModel = ViewModelProvider(this, ActivationPresenter.Factory(arguments)).get(
            ActivationPresenter::class.java
        )

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed;
        // manageSyncAction runs only when getContentIfNotHandled returns non-null, and it receives
        // the event itself rather than that content.
        syncViewModel.syncEvents.observe(
            viewLifecycleOwner,
            Observer<SyncEvent> { event ->
                if (event.getContentIfNotHandled() != null) {
                    manageSyncAction(event)
                }
            }
        )

        // The loading screen wraps the inflated view, and the root it reports is what the fragment
        // returns as its view.
        _navView = LoadingScreen(this, view)

        return navView.getRootView()
    }

    private fun manageSyncAction(syncEvent: SyncEvent) {
        // Branches follow the ordinals of SyncEventType
        when (syncEvent.type.ordinal) {
            // The first state shows the translated activating text with a progress indicator.
            0 -> {
                navView.let {
                    it.setStatusText(getTrHelper().translate("instantiation.activating"))
                    it.showProgress()
                }
            }
            // Removes the activity's bottom bar and runs the before-start step; sponsors rotate
            // only when the default theme has a "sponsors" entry, otherwise the screen stays
            // static.
            1 -> {
                removeBottomBar()
                safelyExecuteBeforeStartNav()
                val defaultTheme = ThemeHelper.getInstance().requireTheme().default
                if (defaultTheme.get("sponsors") != null) {
                    navView.startSponsorsRotation(defaultTheme)
                }
            }
            // Online completion: the cast assumes ordinal 2 is always carried by
            // LoadingCompleteSync. Navigation to home is wrapped in the permission callback, so it
            // happens only after the permission request or dialog resolves.
            2 -> {
                updateStatusBarTheme()
                val (navDocHome: NavDoc) = syncEvent as LoadingCompleteSync
                preloadSpotmanMenu()
                hideConnectivitySnackbar()
                askNotificationPermissions {
                    openHomeFragment(navDoc = navDocHome, isOffline = false)
                }
            }
            3 -> {
                // The destructuring relies on ErrorSync's component order: error code, translation
                // key, then whether an account exists. A null key is passed on as an empty key.
                val (uiErrorCode, i18nKey, hasAccount) = syncEvent as ErrorSync
                showErrorDialog(uiErrorCode, i18nKey.orEmpty(), hasAccount)
            }
            5 -> {
                // Offline completion skips the permission flow and the menu preload and goes
                // straight to the offline home. Ordinals not listed here produce no action.
                openHomeFragment(navDoc = (syncEvent as OfflineSync).navDocHome, isOffline = true)
            }
        }
    }

    private fun updateStatusBarTheme() {
        // Does nothing when the fragment has no view; status bar icons turn dark-on-light only
        // when the contrast helper reports the Light appearance, and revert otherwise.
        ViewCompat.getWindowInsetsController(view ?: return)?.let { insetsController ->
            insetsController.isAppearanceLightStatusBars =
                ContrastModeHelper.Appearance.Light == DatadogUserInfoProvider.contrastModeHelper.appearance
        }
    }

    override fun onResume() {
        // The action bar is hidden on every resume, so it stays hidden even if another screen
        // showed it meanwhile.
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the event theme to the bundled one and drops cached themed values before
        // inflation, so the loading screen is drawn with the bundled theme, not a previous
        // event's.
        ThemeHelper.getInstance().let {
            it.eventTheme = it.bundleTheme
        }
        Themer.clearCache()
        hasToolbar = false
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(beforeStartExecutedReceiver, IntentFilter("before_start_executed"))
        themeUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                _navView?.applyTheme()
            }
        }
        // The action string for theme updates is decoded at runtime and interned before the filter
        // is built.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            themeUpdateReceiver,
            IntentFilter(decodeString(Color.blue(0) + 9431, charArrayOf()).intern())
        )
        // Whether granted or refused, onPermissionChecked runs afterwards, so navigation to home
        // continues in both cases; only a grant updates the device status document, and a refusal
        // is reported to RUM as an error.
        _permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { hasPermission ->
            if (hasPermission) {
                DeviceStatus.updateDeviceStatusDocument()
            } else {
                GlobalRumMonitor.get().addError("Pax notification permission refused.", RumErrorSource.LOGGER, null, emptyMap())
            }
            onPermissionChecked?.invoke()
        }
    }

    /**
     * Watermark and event lock dialog are updated while the activity is still reachable; the
     * loading screen's executor is shut down before the reference is dropped, and this uses
     * navView, so it requires onCreateView to have run.
     */
    override fun onDestroyView() {
        showOrHideWatermark()
        showEventLockEventually()
        _permissionRequest = null
        onPermissionChecked = null
        navView.executor.shutdown()
        _navView = null
        super.onDestroyView()
    }

    /**
     * Acts only once an event is initialized; the watermark view is looked up in the activity, so
     * a missing view leaves nothing to change.
     */
    private fun showOrHideWatermark() {
        if (repository.isEventInitialized) {
            val watermarkState = WatermarkViewModel(repository.event).watermarkState()
            val watermarkView = activity?.findViewById<View>(R.id.watermark)
            when (watermarkState) {
                WatermarkViewModel.WatermarkState.VISIBLE -> watermarkView?.visibility = View.VISIBLE
                WatermarkViewModel.WatermarkState.GONE -> watermarkView?.visibility = View.GONE
                // Do nothing, we keep the previous state
                else -> {}
            }
        }
    }

    private fun showEventLockEventually() {
        // Delegates to EventLockManager with the parent fragment manager, so the dialog outlives
        // this fragment.
        EventLockManager.showLockDialog(parentFragmentManager)
    }

    override fun onDestroy() {
        // Both receivers are unregistered with the activity's context, matching the
        // LocalBroadcastManager singleton they were registered on.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(themeUpdateReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(beforeStartExecutedReceiver)
        super.onDestroy()
    }

    private fun preloadSpotmanMenu() {
        // No menu is preloaded when the config entry is absent; on SpotMan TV devices the entry is
        // ignored, and a mapping failure only logs and leaves the menu unloaded.
        val spotManMenu = ConfigRepository.getInstance().configs[decodeString(41593 - Color.blue(0), charArrayOf()).intern()] ?: return
        if (!SpotManDevice.isSpotManTV()) {
            try {
                val doc = ObjectMapperFactory.getMapper().convertValue(spotManMenu, EnumNavDoc::class.java)
                spotManViewModel.loadMenu(doc)
            } catch (exception: Exception) {
                VitalLogger.error("SyncFragment", "Exception mapping new navdoc")
            }
        }
    }

    private fun hideConnectivitySnackbar() {
        snackbar?.dismiss()
    }

    private fun openHomeFragment(navDoc: NavDoc, isOffline: Boolean) {
        // The offline home destination and its action are rebuilt on each call, then the home
        // destination for this NavDoc is added, and only then does navigation happen.
        val navController = NavHostFragment.findNavController(this)
        val navigatorProvider = navController.navigatorProvider
        val navGraph = navController.graph
        // Replace the offline home destination and its action with fresh ones
        navGraph.findNode(R.id.fragment_offline_home)?.let {
            // Removing an existing offline node first keeps repeated syncs from leaving a stale
            // destination in the graph.
            navGraph.remove(it)
        }
        NavActionRunnable.navigateTo(navigatorProvider, navGraph, NavDirectionsType.OfflineHome, R.id.fragment_offline_home)
        val fadeOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()
        // The action carries fade animations in all four directions and an empty default-arguments
        // bundle.
        navGraph.putAction(
            R.id.to_fragment_offline_home,
            NavAction(R.id.fragment_offline_home, fadeOptions, bundleOf())
        )
        NavActionRunnable.navigateToHome(navController.navigatorProvider, navController.graph, navDoc)
        // Offline navigation uses the options from offlineViewReference; online navigation pops up
        // to nav_graph inclusively, emptying the back stack so Back cannot return to this sync
        // screen.
        if (isOffline) {
            navController.navigate(
                NavActionRunnable.OfflineHomeDirection(),
                NavActionRunnable.offlineViewReference()
            )
        } else {
            navController.navigate(
                NavActionRunnable.HomeDirection(navDoc),
                NavOptions.Builder().setPopUpTo(R.id.nav_graph, true, false).build()
            )
        }
        // After navigating, the before-start step runs again, and listeners waiting for this event
        // are told it is active.
        safelyExecuteBeforeStartNav()
        val eventActivationNotifier = EventActivationNotifier
        val prireRoEvent = DatadogUserInfoProvider.deserializer.event
        // Listeners run only when the event key maps to a non-null list; remove takes the list out
        // before it is iterated, so each listener is notified once per registration.
        if (eventActivationNotifier.pendingListeners.containsKey(prireRoEvent)
            && eventActivationNotifier.pendingListeners[prireRoEvent] != null
        ) {
            val listeners = eventActivationNotifier.pendingListeners.remove(prireRoEvent)
            (listeners ?: emptyList()).forEach {
                it.onEventActive(prireRoEvent)
            }
        }
    }

    private fun askNotificationPermissions(onPermissionChecked: () -> Unit) {
        // The callback is stored even below Android 13, although on that path it is invoked
        // directly after the device status update rather than through the launcher.
        this.onPermissionChecked = onPermissionChecked
        if (SdkVersions.isTiramisuVersion()) {
            requestNotificationPermission()
        } else {
            DeviceStatus.updateDeviceStatusDocument()
            onPermissionChecked()
        }
    }

    private fun requestNotificationPermission() {
        // When the pre-permission dialog is shown, the system request is deferred to its OK
        // button, so it is never launched twice.
        if (!showPrePermissionRequestDialog()) {
            _permissionRequest?.launch(Manifest.permission.POST_NOTIFICATIONS, null)
        }
    }

    private fun showPrePermissionRequestDialog(): Boolean {
        // Returns true only when the dialog was shown, which needs the pre-permission flag and a
        // notification permission not yet granted. Cancel, or dismissing the dialog, continues
        // without requesting the permission.
        if (PrePermissionDialog.shouldShowPrePermissionDialog() && !DevicePermissions.allPermissionsGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            MaterialAlertDialogBuilder(requireContext(), R.style.CustomDialogTheme)
                .setTitle(PrePermissionDialog.Texts.Notifications.title)
                .setPositiveButton(getTrHelper().translate("general.ok")) { _, _ ->
                    _permissionRequest?.launch(Manifest.permission.POST_NOTIFICATIONS, null)
                }
                .setNegativeButton(getTrHelper().translate("general.cancel")) { _, _ ->
                    onPermissionChecked?.invoke()
                }
                .setOnCancelListener {
                    onPermissionChecked?.invoke()
                }
                .setMessage(PrePermissionDialog.Texts.Notifications.message)
                .create()
                .show()
            return true
        }
        return false
    }

    /**
     * Shows the dialog for a sync that ended in an error.
     */
    private fun showErrorDialog(
        uiErrorCode: Int,
        i18nKey: String,
        hasAccount: Boolean
    ) {
        // When the dialog is dismissed, a user with an account continues through the before-start
        // step; otherwise the activity goes back.
        ErrorDialogs.show(
            parentFragmentManager,
            uiErrorCode,
            i18nKey
        ) {
            if (hasAccount) {
                safelyExecuteBeforeStartNav()
            } else {
                activity?.onBackPressed()
            }
        }
    }

    private fun removeBottomBar() {
        (activity as? PrireRoActivity)?.removeBottomBar()
    }

    /**
     * Called from the started state, after home navigation, from the broadcast receiver and after
     * an error dialog. With an active app lock the set-lock screen is shown and the step is handed
     * over as the lock's dismiss listener, so it runs only after the lock is dismissed.
     */
    private fun safelyExecuteBeforeStartNav() {
        if (AppLockManager.getInstance().isLockActive()) {
            // Show set lock to the user
            AppLockManager.getInstance().showLockScreen(LockCommand.SHOW_SET_LOCK, parentFragmentManager)
            val lockManager = AppLockManager.getInstance()
            // Hands the start navigation over to the lock manager as a callback
            lockManager.setDismissListener { executeBeforeStartNav() }
            return
        }
        executeBeforeStartNav()
    }

    /**
     * Runs once per event: it needs an initialized event whose storyboard flag is unset and a
     * storyboard config entry. A "document" entry wins over "edit_profile"; for example, with both
     * present, only openDocument runs. edit_profile acts only when it is a Boolean true, so a
     * string "true" is ignored. The flag is set even when neither action runs, and the event is
     * saved asynchronously on DatadogUserInfoProvider.scope.
     */
    private fun executeBeforeStartNav() {
        if (repository.isEventInitialized) {
            val prireRoEvent = repository.event
            if (!prireRoEvent.isActivationStoryboardChecked()) {
                if (ConfigRepository.getInstance().configs.containsKey(ACTIVATION_STORYBOARD_CONFIG_KEY)) {
                    val actStoryboard = ConfigRepository.getInstance().configs[ACTIVATION_STORYBOARD_CONFIG_KEY]!!
                    val document = actStoryboard[DOC_KEY]
                    val editProfile = actStoryboard[EDIT_PROFILE_KEY] as? Boolean
                    if (document != null) {
                        EventRegistry.fromMap(mapOf("method" to OPEN_DOC_KEY, "params" to document))
                            .toFunction().execute(this)
                    } else if (editProfile == true) {
                        EventRegistry.fromMap(mapOf("method" to RUN_SCRIPT_KEY, "params" to mapOf(PATH_KEY to ACTION_EDIT_PROFILE_KEY)))
                            .toFunction().execute(this)
                    }
                    prireRoEvent.setActivationStoryboardChecked(true)
                    DatadogUserInfoProvider.scope.launch {
                        repository.saveEvent(prireRoEvent)
                    }
                }
            }
        }
    }

    companion object {
        const val ACTION_EDIT_PROFILE_KEY = "actions/edit-profile"
        const val ACTIVATION_STORYBOARD_CONFIG_KEY = "actstoryboard_config"
        const val DOC_KEY = "document"
        const val EDIT_PROFILE_KEY = "edit_profile"
        const val FROM_DEEPLINK = "from_deeplink"
        const val IS_INVITATION = "is_invitation"
        const val LOAD_OFFLINE_DATA = "load_offline_data"
        const val NAV_NAME = "instantiation_nav"
        const val OPEN_DOC_KEY = "openDocument"
        const val OPEN_FROM_LOGIN_SCREEN_ARG = "open_from_login_screen"
        const val PATH_KEY = "path"
        const val RUN_SCRIPT_KEY = "runscript"

        /**
         * Arguments are built once, when the directions object is created; JvmOverloads adds a
         * Java overload in which fromDeepLink defaults to false. The action id is the sync
         * fragment's destination id.
         */
        @JvmStatic
        @JvmOverloads
        fun syncFragmentDirections(
            paxField: String?,
            paxValue: String?,
            pid: String?,
            syncParams: SyncParams?,
            activationPlus: NodeInfo.ActivationPlus?,
            fromDeepLink: Boolean = false
        ): NavDirections = object : NavDirections {
            override val arguments = buildArguments(
                paxField, paxValue, pid, syncParams,
                activationPlus, fromDeepLink
            )

            override val actionId: Int = R.id.syncFragment
        }

        fun buildArguments(
            paxField: String?,
            paxValue: String?,
            pid: String?,
            syncParams: SyncParams?,
            activationPlus: NodeInfo.ActivationPlus?,
            fromDeeplink: Boolean
        ): Bundle = bundleOf(
            "activation_code_arg" to paxField,
            "" to paxValue,
            "pid_arg" to pid,
            "fullscreen" to true,
            IS_INVITATION to syncParams?.isInvitation,
            OPEN_FROM_LOGIN_SCREEN_ARG to (activationPlus != null || syncParams?.isOpenedFromTheEventList() == true),
            "pax_field_label_arg" to activationPlus?.paxField,
            "pax_field_value_arg" to activationPlus?.paxValue,
            LOAD_OFFLINE_DATA to syncParams?.shouldLoadOfflineData(),
            FROM_DEEPLINK to fromDeeplink
        )

        /**
         * Combined by xor with a fixed constant to form the mask applied to every decoded value;
         * it is a var, so changing it changes every later result.
         */
        private var decodeKey: Long = -895760959966680921L
        private const val encodedSeed: Int = 213
        private val encodedBytes: ByteArray = byteArrayOf()

        // Decodes an obfuscated string with methods looked up reflectively through ClassResolver
        private fun decodeString(key: Int, chars: CharArray): String {
            // The state holds the key and the shared index that the reflected methods read; the
            // loops never increment state.index themselves, so they advance only through the
            // second reflected method.
            val state = DecodeState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val character = chars[state.index]
                val value: Long
                try {
                    // Methods are cached in ClassResolver.methods under fixed integer keys, so the
                    // class lookup and getMethod happen only on the first miss.
                    var method = ClassResolver.methods.get(1595214312)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val clazz = ClassResolver.resolve(
                            14 - KeyEvent.getModifierMetaStateMask().toByte(),
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 227,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        method = clazz.getMethod(
                            decodeStringChunk(0, 0, 0),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        ClassResolver.methods.put(1595214312, method)
                    }
                    // The static method receives the character code and the state twice and
                    // returns a Long; any failure is rethrown as its cause when one exists, which
                    // unwraps InvocationTargetException.
                    value = (method as Method).invoke(null, character.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = value xor (decodeKey xor 0x9eed44c1309783e4uL.toLong())
                try {
                    var method = ClassResolver.methods.get(186219144)
                    if (method == null) {
                        val clazz = ClassResolver.resolve(
                            4 - ExpandableListView.getPackedPositionType(0L),
                            Color.argb(0, 0, 0, 0) + 1474,
                            (57981 - View.combineMeasuredStates(0, 0)).toChar()
                        ) as Class<*>
                        method = clazz.getMethod(decodeStringChunk(0, 1, 0), Any::class.java, Any::class.java)
                        ClassResolver.methods.put(186219144, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass keeps the low 16 bits of each value as a character, stepping through
            // the shared state with the same cached method as the first pass.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ClassResolver.methods.get(186219144)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val clazz = ClassResolver.resolve(
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 3,
                            1474 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 57981).toChar()
                        ) as Class<*>
                        method = clazz.getMethod(decodeStringChunk(0, 1, 0), Any::class.java, Any::class.java)
                        ClassResolver.methods.put(186219144, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Fills a buffer of count * 2 + 1 bytes: each byte after the first adds the next source
         * byte to a running value. With count 0 the loop returns after writing one byte and never
         * reads the source. The result comes from the String constructor that takes a high byte,
         * here zero, so each character equals its byte.
         */
        private fun decodeStringChunk(count: Int, base: Byte, offset: Int): String {
            var position = 3 - offset * 4
            val size = count * 2 + 1
            val source = encodedBytes
            var current = 122 - base * 51
            val buffer = ByteArray(size)
            var index: Int
            if (source == null) {
                current += position
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                buffer[index] = current.toByte()
                position++
                if (next == size) {
                    return java.lang.String(buffer, 0).toString()
                }
                current = source[position] + current
                index = next
            }
        }
    }
}
