/*
 * Hosts the scanner screen: a camera child fragment, a tab bar over a pager of overlay and QR
 * fragments, and a bottom sheet that shows each scan result as a header card plus an optional nav
 * fragment. The view model drives the UI through two flows collected while the view is started.
 * uiState sets the tabs, title, pager screens and sheet state, and scanResults rebuilds the sheet
 * contents. Tab changes, header taps, the close button and sheet drags go back to the view model
 * as ScannerEvent values, so sheet state round-trips through it. Before a nav fragment is placed,
 * loadNavFragment runs a reflective check whose class and member names come from the companion's
 * decoders, and the binding and listeners exist only between onViewCreated and onDestroyView.
 */
package com.prirero.android.modules.qrscanner

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.databinding.FragmentScannerNavBinding
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.res.ResourcesCompat as ColorResources
import androidx.fragment.app.FragmentPagerAdapter as FragmentPageAdapter
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout as TabBar
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.ErrorReporter
import o.IntegrityReport as IntegrityMismatch
import o.NavActionRunnable
import o.NetworkStatus
import o.OfflineBannerContent
import o.QrScannerViewModel as ScannerViewModel
import o.ScannerEvent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ScannerNavFragment : NavFrg<ScannerNavDoc>(R.layout.fragment_scanner_nav) {

    /**
     * The view model is scoped to this fragment's own viewModelStore, so it survives configuration
     * changes with the fragment. Its factory receives the fragment and its arguments, and the
     * camera, overlay and QR children are all handed this same instance.
     */
    private val viewModel: ScannerViewModel by createViewModelLazy(
        ScannerViewModel::class,
        { viewModelStore },
        factoryProducer = { ScannerViewModel.Factory(this, arguments) }
    )

    /**
     * Throws NullPointerException outside the window from onViewCreated to onDestroyView, because
     * _binding is only non-null in between.
     */
    private val binding get() = _binding!!

    private var _binding: FragmentScannerNavBinding? = null

    /**
     * Null means no camera child exists yet; onCreateView uses this to decide whether to add one.
     */
    private var cameraFragment: ScannerCameraFragment? = null

    /**
     * Replaced by a new adapter each time the distinct screens list changes.
     */
    private var adapter: ScannerPagerAdapter? = null

    /**
     * Set in onViewCreated and read with safe calls, so events arriving before then do nothing to
     * the sheet.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null

    /**
     * Creator of the current header card; the old one is unregistered before it is replaced and
     * again in onDestroyView, so no old block keeps reacting to changes.
     */
    private var blockCreator: BlockCreator<*, *, *>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_scanner_nav)
        // After re-creation the child manager has restored the camera and pager fragments, which
        // do not keep the view model; they get it again and no second camera fragment is added.
        childFragmentManager.fragments.forEach {
            when (it) {
                is ScannerCameraFragment -> {
                    it.withViewModel(viewModel)
                    cameraFragment = it
                }
                is ScannerOverlayFragment -> it.withViewModel(viewModel)
                is ScannerQrFragment -> it.withViewModel(viewModel)
            }
        }
        // A fresh fragment is only created when none was restored, which keeps a single camera
        // child across re-creation.
        if (cameraFragment == null) {
            // Posting runs the add after onCreateView has returned, when the fragment's view with
            // cameraContainer is in place.
            Handler(Looper.getMainLooper()).post {
                addCameraFragment()
            }
        }
        return view
    }

    override val viewName: String get() = "scanner"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentScannerNavBinding.bind(view)

        with(binding) {
            // takeUnless yields null while online, so the banner only gets content when offline;
            // its composition is disposed with the view tree's lifecycle.
            offlineBanner.takeUnless { NetworkStatus.isOnline() }?.apply {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent(OfflineBannerContent.content())
            }
            initListeners(binding)
            tabs.addOnTabSelectedListener(tabSelectedListener)

            // ColorStateList uses the first state set that matches, so the selected entry must
            // come before the enabled one. The selected color comes from the theme's navigation
            // bar title font color, falling back to -1, which as an ARGB int is opaque white.
            tabs.setTabTextColors(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_enabled)
                    ),
                    intArrayOf(
                        themeHelper.parseColorOrDefault(
                            themeHelper.requireTheme().default
                                .path("navigation_bar")
                                .path("title")
                                .path("font_color")
                                .asText(),
                            -1
                        ),
                        Color.parseColor("")
                    )
                )
            )

            // The page listener is added before the tabs are linked, and setupWithViewPager makes
            // the tab titles follow the adapter's getPageTitle.
            pager.addOnPageChangeListener(pageChangeListener)
            tabs.setupWithViewPager(pager)

            bottomSheet.bottomSheetFrame.background = createBottomSheetBackground()

            // The behavior belongs to the nested scroll view inside the sheet. It starts hideable,
            // and each scan result then sets hideable from isDismissable.
            val behavior = BottomSheetBehavior.from(bottomSheet.bottomSheetNestedScrollView)
            behavior.isHideable = true
            behavior.addBottomSheetCallback(bottomSheetCallback)
            bottomSheetBehavior = behavior

            // launchWhenStarted suspends collection while the view is stopped and resumes it on
            // start. For each result, dismissable controls both swipe-to-hide and the close button
            // before the sheet is rebuilt.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.scanResults.collect {
                    bottomSheetBehavior?.isHideable = it.isDismissable()
                    binding.bottomSheet.closeSheetButton.visibility =
                        if (it.isDismissable()) View.VISIBLE else View.GONE
                    openBottomSheet(it)
                }
            }

            // Every uiState updates tab visibility, title and sheet state. After the map,
            // distinctUntilChanged lets only a changed screens list, compared by equals, rebuild
            // the pager, so the pager is not reset by title or sheet changes. launchIn(this) runs
            // the collection as a child of the launchWhenStarted coroutine.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.uiState
                    .onEach {
                        binding.tabs.visibility =
                            if (it.screens.size <= 1) View.GONE else View.VISIBLE
                        // A null title falls back to setTitle(), which shows the translated scan
                        // section title.
                        it.title?.let { title -> setTitle(trHelper.translate(title)) }
                            ?: setTitle()
                        handle(it.sheetVisibility)
                    }
                    .map { it.screens }
                    .distinctUntilChanged()
                    .onEach {
                        showViewPager(it)
                        binding.tabs.visibility =
                            if (it.size <= 1) View.GONE else View.VISIBLE
                    }
                    .launchIn(this)
            }
        }
    }

    /**
     * Callbacks and listeners are removed while the binding is still set, because onSlide and the
     * click handlers read binding; _binding is cleared last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        blockCreator?.unregisterFromChanges()
        with(binding) {
            bottomSheet.closeSheetButton.setOnClickListener(null)
            bottomSheet.header.setOnClickListener(null)
            pager.removeOnPageChangeListener(pageChangeListener)
            // Dropping the adapter and the tab link releases the pager's hold on the child
            // fragments created for this view.
            pager.adapter = null
            tabs.removeOnTabSelectedListener(tabSelectedListener)
            tabs.setupWithViewPager(null)
        }
        _binding = null
    }

    /**
     * super runs first, then the title is overwritten with the translated I18N_NAV_TITLE.
     */
    override fun setTitle() {
        super.setTitle()
        setTitle(trHelper.translate(I18N_NAV_TITLE))
    }

    override fun onReloadTriggered() {
    }

    /**
     * Moves the tabs above the sheet and then puts the behavior into the matching state. The
     * margin is 106 dp while the sheet is collapsed or expanded and 42 dp when hidden, multiplied
     * by the system density. At density 2.0 that gives 212 px and 84 px, and
     * beginDelayedTransition animates the change.
     */
    private fun handle(bottomSheetVisibility: BottomSheetVisibility) {
        binding.run {
            TransitionManager.beginDelayedTransition(tabs)
            tabs.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = ((if (bottomSheetVisibility in listOf(
                        BottomSheetVisibility.COLLAPSED,
                        BottomSheetVisibility.EXPANDED
                    )
                ) 106 else 42) * Resources.getSystem().displayMetrics.density).toInt()
            }
            // Setting the state here leads to onStateChanged, which sends Collapse, Expand or
            // Dismiss back to the view model.
            bottomSheetBehavior?.setState(
                when (bottomSheetVisibility) {
                    BottomSheetVisibility.COLLAPSED -> BottomSheetBehavior.STATE_COLLAPSED
                    BottomSheetVisibility.EXPANDED -> BottomSheetBehavior.STATE_EXPANDED
                    BottomSheetVisibility.HIDDEN -> BottomSheetBehavior.STATE_HIDDEN
                }
            )
        }
    }

    private fun initListeners(binding: FragmentScannerNavBinding) {
        with(binding) {
            with(bottomSheet) {
                // The header only requests expansion when the sheet is draggable, which
                // openBottomSheet allows only for results that carry a nav.
                header.setOnClickListener {
                    bottomSheetBehavior?.takeIf { it.isDraggable }?.let {
                        viewModel.onEvent(
                            ScannerEvent.Expand
                        )
                    }
                }
                // Dismiss goes through the view model, which answers with a HIDDEN sheet state in
                // uiState.
                closeSheetButton.setOnClickListener {
                    viewModel.onEvent(ScannerEvent.Dismiss)
                }
            }
        }
    }

    /**
     * A new adapter is built for every changed screens list. The tabs are hidden when there is at
     * most one screen, because a single tab adds nothing.
     */
    private fun showViewPager(states: List<ScannerScreen>) {
        adapter = ScannerPagerAdapter(states, childFragmentManager)
        binding.pager.visibility = View.VISIBLE
        binding.tabs.visibility = if (states.size <= 1) View.GONE else View.VISIBLE
        binding.pager.adapter = adapter
    }

    /**
     * The view model is handed over before commit, and commit is asynchronous, so the camera
     * fragment has it by the time it is attached. cameraFragment is set at once so later checks
     * see it even before the transaction runs.
     */
    private fun addCameraFragment() {
        val fragment = ScannerCameraFragment()
        fragment.withViewModel(viewModel)

        childFragmentManager.beginTransaction().run {
            add(R.id.cameraContainer, fragment, null)
            commit()
        }
        cameraFragment = fragment
    }

    /**
     * Clears any previous nav fragment by tag, rebuilds the header card and then loads the new nav
     * if there is one. Without a nav the sheet is made non-draggable, so it cannot be pulled open
     * to an empty area and header taps do nothing.
     */
    private fun openBottomSheet(scanResult: ScanResult) {
        val bottomSheetFragment = childFragmentManager.findFragmentByTag(BOTTOM_SHEET_FRAGMENT_TAG)
        if (bottomSheetFragment != null) childFragmentManager.beginTransaction()
            .run { remove(bottomSheetFragment) }.commit()
        addHeaderLayout(scanResult)

        if (scanResult.nav != null) {
            loadNavFragment(scanResult.nav)
            bottomSheetBehavior?.isDraggable = true
        } else {
            bottomSheetBehavior?.isDraggable = false
        }
    }

    /**
     * The previous creator is unregistered and the header emptied first, so only one card is ever
     * shown. The block view is added right away, and its setup and theming run only once the lazy
     * data has loaded.
     */
    private fun addHeaderLayout(scanResult: ScanResult) {
        blockCreator?.unregisterFromChanges()
        binding.bottomSheet.header.removeAllViews()
        blockCreator = scanResult.headerCardBlock.newBlockCreator
            .createNewBlockView(binding.bottomSheet.header, 1)
            .registerReloadTriggers()
            .apply {
                loadLazyBlockData(object : BlockCreator.BlockDataLoadedListener {
                    override fun onBlockDataLoaded() {
                        setupBlockView()
                            .themeBlockView()
                    }
                })
                binding.bottomSheet.header.addView(viewHolder.blockView)
            }
    }

    /**
     * Runs the reflective check described inside, then merges the referenced nav document with the
     * given overrides and shows the result. An exception thrown by the check ends this call before
     * any nav fragment is placed.
     */
    private fun loadNavFragment(nav: HashMap<String, Any?>) {
        // Integrity check: refreshes a cached pair of values through reflection when stale
        // and deliberately crashes when the two values differ
        run integrity@{
            // cacheValid is true when a stored long stamp is not -1 and stamp plus 1887 is at
            // least the value returned by a static no-argument method. That method's class and
            // name come from decodeReflect, and the holder class comes from ClassResolver. Any
            // exception during this lookup becomes a bare RuntimeException.
            val cacheValid = try {
                val stampHolder = ClassResolver.resolve(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 106,
                    TextUtils.getCapsMode("", 0, 0).toChar(),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 24
                ) as Class<*>
                // The key arguments for decodeString are taken from entries of encodedStrings, and
                // the other arguments here are computed from platform calls, often reduced with
                // shifts or to a sign of -1, 0 or 1.
                val stampKey = (encodedStrings[17] - 1).toByte()
                val stamp = stampHolder.getField(
                    decodeString(
                        stampKey.toInt(),
                        (stampKey.toInt() or 0x17).toByte().toShort(),
                        (encodedStrings[17] - 1).toByte()
                    )
                ).getLong(null)
                // A stamp of -1 always counts as stale and forces the recompute branch.
                if (stamp == -1L) {
                    false
                } else {
                    val deadline = stamp + 1887L
                    val clockKey = (TextUtils.indexOf("", "", 0, 0) - 65).toByte()
                    val minVolume = AudioTrack.getMinVolume()
                    val clockOffset =
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 2048650678
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val clockSign =
                        (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toShort()
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val clockLength =
                        (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 29
                    val clockBase = -1503717087 - TextUtils.lastIndexOf("", '0', 0)
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeReflect(clockKey, clockOffset, clockSign, clockLength, clockBase, clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val methodKey = (MotionEvent.axisFromString("") + 126).toByte()
                    val methodOffset = TextUtils.getOffsetBefore("", 0) - 2048650657
                    val methodSign = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toShort()
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val methodLength =
                        -36 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val methodBase =
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) - 1503717082
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeReflect(methodKey, methodOffset, methodSign, methodLength, methodBase, clockMethodName)
                    // Valid while the stored deadline has not been passed by the freshly returned
                    // value.
                    deadline >= (clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val values: Array<*>
            // On a valid cache the two-element array is read from a static field of a resolved
            // holder class instead of being recomputed.
            if (cacheValid) {
                val valuesHolder = ClassResolver.resolve(
                    (ViewConfiguration.getScrollBarSize() shr 8) + 106,
                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 24
                ) as Class<*>
                val bytes = encodedStrings
                values = valuesHolder.getField(
                    decodeString(bytes[34].toInt(), 24.toShort(), (bytes[15] - 1).toByte())
                ).get(null) as Array<*>
            } else {
                // Recompute branch: gets a Context from a static getter whose class and method
                // names come from decodeReflect, and uses its application context.
                val contextKey = ((android.os.Process.myPid() shr 22) - 30).toByte()
                val threadTime = SystemClock.currentThreadTimeMillis()
                val contextOffset =
                    -2048650642 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val contextSign =
                    ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).toShort()
                val contextLength = -24 - KeyEvent.keyCodeFromString("")
                val contextBase = -1503717086 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                val contextClassName = arrayOfNulls<Any>(1)
                decodeReflect(contextKey, contextOffset, contextSign, contextLength, contextBase, contextClassName)
                val contextClass = Class.forName(contextClassName[0] as String)
                val getterKey = ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 79).toByte()
                val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val getterOffset =
                    (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) - 2048650618
                val uptime = SystemClock.uptimeMillis()
                val getterSign = ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 1).toShort()
                val getterLength = -33 - ImageFormat.getBitsPerPixel(0)
                val getterBase = -1503717084 - (ViewConfiguration.getEdgeSlop() shr 16)
                val getterName = arrayOfNulls<Any>(1)
                decodeReflect(getterKey, getterOffset, getterSign, getterLength, getterBase, getterName)
                var context = contextClass.getMethod(getterName[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // Without a Context the labeled block is left early, so no comparison is made and
                // the nav is still shown.
                if (context == null) {
                    return@integrity
                }
                // Passes this fragment to a static method named by decodeName and keeps the Int it
                // returns as the second argument for the next call.
                val callerHash = try {
                    val hashArgs = arrayOf<Any?>(this)
                    val nameKey = (-keyBytes!![5]).toByte()
                    val nameLength = (nameKey - 1).toByte()
                    val hashClassName = arrayOfNulls<Any>(1)
                    decodeName(nameKey.toInt(), nameLength.toShort(), nameLength, hashClassName)
                    val hashClass = Class.forName(hashClassName[0] as String)
                    val methodKey = (keyBytes!![5] + 1).toByte()
                    val methodOffset = (-keyBytes!![5]).toByte()
                    val hashMethodName = arrayOfNulls<Any>(1)
                    decodeName(methodKey.toInt(), methodKey.toShort(), methodOffset, hashMethodName)
                    hashClass.getMethod(hashMethodName[0] as String, Any::class.java)
                        .invoke(null, *hashArgs) as Int
                } catch (e: Throwable) {
                    // Reflective calls wrap thrown errors, and rethrowing the cause surfaces the
                    // error raised by the called method itself.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Calls a static method taking a Context and an int that returns the array of
                // values. The arguments are placed in the order the method declares, Context first
                // and the Int second.
                values = try {
                    val integrityArgs = arrayOfNulls<Any>(2)
                    integrityArgs[1] = callerHash
                    integrityArgs[0] = context
                    val classIndex = KeyEvent.keyCodeFromString("") + 106
                    val uptimeMillis = SystemClock.uptimeMillis()
                    (ClassResolver.resolve(
                        classIndex,
                        ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                        24 - Gravity.getAbsoluteGravity(0, 0)
                    ) as Class<*>)
                        .getMethod(
                            decodeString(
                                (encodedStrings[12] + 1).toByte().toInt(),
                                (encodedStrings[17] - 1).toByte().toShort(),
                                encodedStrings[35]
                            ),
                            Context::class.java,
                            Int::class.javaPrimitiveType
                        ).invoke(null, *integrityArgs) as Array<*>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val valuesHolder = ClassResolver.resolve(
                    107 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                    ExpandableListView.getPackedPositionType(0L) + 24
                ) as Class<*>
                val bytes = encodedStrings
                // The fresh array is cached in the same static field that the valid-cache branch
                // reads.
                valuesHolder.getField(
                    decodeString(bytes[34].toInt(), 24.toShort(), (bytes[15] - 1).toByte())
                ).set(null, values)
                // A new stamp is read from the same kind of static method used for the deadline
                // test, and any failure becomes a bare RuntimeException.
                val stamp = try {
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val clockKey =
                        ((if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1) - 64).toByte()
                    val clockOffset = -2065427894 - Color.rgb(0, 0, 0)
                    val clockSign = (TextUtils.lastIndexOf("", '0', 0) + 1).toShort()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val clockLength =
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 29
                    val clockBase = -1503717086 - Color.argb(0, 0, 0, 0)
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeReflect(clockKey, clockOffset, clockSign, clockLength, clockBase, clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val methodKey = (125 - KeyEvent.getDeadChar(0, 0)).toByte()
                    val methodOffset = View.resolveSizeAndState(0, 0, 0) - 2048650657
                    val methodSign = (android.os.Process.myPid() shr 22).toShort()
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val methodLength =
                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 36
                    val methodBase = View.MeasureSpec.getMode(0) - 1503717082
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeReflect(methodKey, methodOffset, methodSign, methodLength, methodBase, clockMethodName)
                    clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampIndex = TextUtils.indexOf("", '0', 0, 0) + 107
                val stampDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val stampHolder = ClassResolver.resolve(
                    stampIndex,
                    (if (stampDegrees > 0.0) 1 else if (stampDegrees == 0.0) 0 else -1).toChar(),
                    24 - (ViewConfiguration.getEdgeSlop() shr 16)
                ) as Class<*>
                val stampBytes = encodedStrings
                val stampKey = (stampBytes[17] - 1).toByte()
                // Storing the stamp into the field read at the start makes later calls take the
                // cached branch until stamp plus 1887 is exceeded.
                stampHolder.getField(
                    decodeString(
                        stampKey.toInt(),
                        (stampKey.toInt() or 0x17).toByte().toShort(),
                        (stampBytes[17] - 1).toByte()
                    )
                ).set(null, stamp)
            }
            // Both entries of values must be IntArrays with at least one element, and only their
            // first elements are compared.
            val expected = (values[1] as IntArray)[0]
            val actual = (values[0] as IntArray)[0]
            if (actual != expected) {
                IntegrityMismatch(actual, expected, 4)
                // The !! on a null Int throws NullPointerException before any toast is created.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }
        // nav[""] names the nav document in allNavs, and !! throws when no entry matches that key.
        val navDoc = DatadogUserInfoProvider.deserializer.event.allNavs[nav[""] as String?]!!
        // Entries from nav are put after the document's entries, so nav wins on shared keys:
        // document {a=1, b=2} with nav {b=3} gives {a=1, b=3}.
        val mergedNav: MutableMap<String, Any?> = HashMap()
        mergedNav.putAll(navDoc as Map<String, Any?>)
        mergedNav.putAll(nav)
        displayNavFragment(mergedNav)
    }

    /**
     * An inner class, so it can reach viewModel and trHelper. FragmentPagerAdapter calls getItem
     * only when the manager holds no fragment for a position, which is why restored children get
     * the view model in onCreateView instead.
     */
    inner class ScannerPagerAdapter(
        states: List<ScannerScreen>,
        fragmentManager: FragmentManager
    ) :
        FragmentPageAdapter(fragmentManager) {
        private val screens: List<ScannerScreen> = states
        /**
         * Each adapter creates at most one overlay fragment and one QR fragment, lazily on first
         * request, and returns the same instance on later calls.
         */
        private val overlayFragment: Fragment by lazy {
            ScannerOverlayFragment().apply { withViewModel(viewModel) }
        }
        private val qrFragment: Fragment by lazy {
            ScannerQrFragment().apply { withViewModel(viewModel) }
        }

        override fun getItem(i: Int): Fragment {
            return when (screens.get(i)) {
                ScannerScreen.Scan -> overlayFragment
                ScannerScreen.QR -> qrFragment
            }
        }

        override fun getCount() = screens.size

        /**
         * Tab titles are the translated title keys of the screens, in list order.
         */
        override fun getPageTitle(position: Int): CharSequence? =
            trHelper.translate(screens.get(position).title)
    }

    /**
     * Converts the merged map into a NavDoc through Jackson. If its fragment class is a Class, it
     * instantiates that class with the child fragment factory and the context's class loader,
     * attaches the built arguments when they are not null, and places the fragment in the nav
     * container. A non-Class value shows nothing.
     */
    private fun displayNavFragment(info: Map<String, Any?>) {
        try {
            val navDoc =
                ObjectMapperFactory.getMapper().convertValue(info, NavDocTypeRef())
            (navDoc.navDirectionsType.fragmentClass as? Class<*>)?.let { navFragmentClass ->
                val transaction = childFragmentManager.beginTransaction()
                val args = NavActionRunnable.buildArgs(navDoc, false, false, false)
                val factory = childFragmentManager.fragmentFactory
                val loader = requireContext().classLoader
                val frg = factory.instantiate(loader, navFragmentClass.name)
                if (args != null) {
                    frg.arguments = args
                }
                // The tag lets openBottomSheet and the HIDDEN callback find and remove this
                // fragment later, and replace leaves at most one fragment in the container.
                transaction.replace(
                    R.id.nav,
                    frg,
                    BOTTOM_SHEET_FRAGMENT_TAG
                )
                transaction.commit()
            }
        } catch (e: Exception) {
            // If something goes wrong display nothing
            ErrorReporter.report(
                e,
                "Exception while adding nav to Scanner Bottom Sheet"
            )
        }
    }

    /**
     * GradientDrawable takes corner radii as eight pixel values, an x and y radius for each
     * corner, so every corner is 8 px round. The border is 3 px wide.
     */
    @Suppress("UseKtx")
    private fun createRounderCornersDrawable(backgroundColor: Int, borderColor: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f)

            setColor(backgroundColor)
            setStroke(3, borderColor)
        }
    }

    /**
     * The 16 px corners use the contrast-mode Background3 color whenever the appearance is not
     * Default, and white otherwise.
     */
    @Suppress("UseKtx")
    private fun createBottomSheetBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(16f, 16f, 16f, 16f, 16f, 16f, 16f, 16f)

            setColor(if (DatadogUserInfoProvider.contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) DatadogUserInfoProvider.contrastModeHelper.colorOr(ContrastModeColor.Background3) else Color.WHITE)
        }
    }

    /**
     * Turns user drags into view model events. Hiding also removes the nav fragment, so a later
     * result starts with an empty nav container. Hiding by drag is only possible while isHideable,
     * which follows isDismissable.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    viewModel.onEvent(ScannerEvent.Collapse)
                }

                BottomSheetBehavior.STATE_EXPANDED -> {
                    viewModel.onEvent(ScannerEvent.Expand)
                }

                BottomSheetBehavior.STATE_HIDDEN -> {
                    val bottomSheetFragment =
                        childFragmentManager.findFragmentByTag(BOTTOM_SHEET_FRAGMENT_TAG)
                    if (bottomSheetFragment != null) childFragmentManager.beginTransaction()
                        .run { remove(bottomSheetFragment) }.commit()
                    viewModel.onEvent(ScannerEvent.Dismiss)
                }
            }
        }

        // slideOffset goes from 0 when collapsed to 1 when expanded, so the header fades out as
        // the nav fades in. At 0.25 the header alpha is 0.75 and the nav alpha is 0.25.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            binding.bottomSheet.run {
                header.alpha = 1f - slideOffset
                nav.alpha = slideOffset
            }
        }
    }

    /**
     * The selected tab gets a rounded drawable filled with the current theme background and
     * bordered in transpy, and an unselected tab goes back to a flat transpy fill.
     */
    private val tabSelectedListener = object : TabBar.OnTabSelectedListener {
        override fun onTabSelected(tab: TabBar.Tab?) {
            tab?.view?.run {
                val backgroundColor = Themer.currentBackgroundColor()
                setBackgroundDrawable(
                    createRounderCornersDrawable(
                        backgroundColor,
                        ColorResources.getColor(
                            requireContext().resources,
                            R.color.transpy,
                            null
                        )
                    )
                )
            }
        }

        override fun onTabUnselected(tab: TabBar.Tab?) {
            tab?.view?.run {
                setBackgroundColor(
                    ColorResources.getColor(
                        requireContext().resources,
                        R.color.transpy,
                        null
                    )
                )
            }
        }

        override fun onTabReselected(tab: TabBar.Tab?) {
            // Do nothing
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // The view model learns the pager position whether the change came from a swipe or from a
        // tab tap, because setupWithViewPager ties the two together.
        override fun onPageSelected(position: Int) {
            viewModel.onEvent(ScannerEvent.TabSelected(position))
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    companion object {
        /**
         * keyB, keyA and offsetA are stored masked and are XORed with the same long constant in
         * decodeReflect before use. Only the low 32 bits of that constant count, because each
         * result is truncated with toInt.
         */
        private var keyB: Int = 0
        /** @see initKeys */
        private var keyA: Int = 0
        /** @see initKeys */
        private var offsetA: Int = 0
        /** @see initKeys */
        private var cipherBytes: ByteArray? = null
        /**
         * Table read by decodeName; the check also takes its key arguments from entry 5.
         */
        private var keyBytes: ByteArray? = null
        /**
         * Fallback table that decodeReflect reads when cipherBytes is null.
         */
        private var cipherShorts: ShortArray? = null

        private const val BOTTOM_SHEET_FRAGMENT_TAG = "BOTTOM_SHEET_FRAGMENT_TAG"
        const val I18N_NAV_TITLE = "section_title.scan"

        const val encodedSize: Int = 233
        /**
         * Table read by decodeString, and the source of several of the check's key arguments.
         */
        @JvmField val encodedStrings: ByteArray = byteArrayOf()
        const val encodedSalt: Int = 240

        /**
         * Runs once when the companion is first used, so the tables and masked keys are set before
         * any decoder runs.
         */
        init {
            keyBytes = byteArrayOf()
            initKeys()
        }

        @JvmStatic
        private fun initKeys() {
            offsetA = -1139933124
            keyB = -1615525195
            cipherBytes = byteArrayOf()
            keyA = -971641416
        }

        // Builds a Latin-1 string by running differences over encodedStrings
        @JvmStatic
        private fun decodeString(i: Int, s: Short, b: Byte): String {
            // The result's length is 28 - s and must be at least 1, or the first store is out of
            // range; for example s = 20 gives 8 bytes. The first byte is 119 - i, and each later
            // byte is the previous one minus the next entry of encodedStrings, read forward from
            // index 34 - 3 * b.
            var encodedOffset = 34 - b * 3
            val encoded: ByteArray? = encodedStrings
            val length = 28 - s
            val start = 119 - i
            val decoded = ByteArray(length)
            val lastIndex = length - 1
            var decodedOffset: Int
            var bootstrapSum: Int
            if (encoded == null) {
                decodedOffset = 0
                bootstrapSum = -lastIndex + encodedOffset++
            } else {
                decodedOffset = 0
                bootstrapSum = start
            }
            while (true) {
                // toByte keeps only the low 8 bits, so the running difference wraps within a byte
                // and ISO_8859_1 maps each byte to one char.
                decoded[decodedOffset] = bootstrapSum.toByte()
                if (decodedOffset == lastIndex) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                decodedOffset++
                val next = encoded!![encodedOffset]
                encodedOffset++
                bootstrapSum = -next + bootstrapSum
            }
        }

        // Decodes a string from the masked cipher table into arr[0]
        @JvmStatic
        private fun decodeReflect(
            b: Byte,
            i: Int,
            s: Short,
            i2: Int,
            j: Int,
            arr: Array<Any?>,
        ) {
            // The output length is i2 plus the unmasked keyA. When that sum is exactly -1, the
            // length is instead read from the table at i plus the unmasked offsetA, and needsLen
            // shifts the start position by one.
            val tmpObject = DecodeState()
            val sb = StringBuilder()
            var encodedOffset = i2 + (keyA.toLong() xor -0x47aebe6439ea1276L).toInt()
            val needsLen = if (encodedOffset == -1) 1 else 0
            // The unmasked copy of cipherBytes only decides which table is read, because the reads
            // below unmask each entry on their own.
            if (needsLen != 0) {
                var bytes = cipherBytes
                if (bytes != null) {
                    val length = bytes.size
                    val copy = ByteArray(length)
                    for (k in 0 until length) {
                        copy[k] = (bytes[k].toLong() xor -0x47aebe6439ea1276L).toInt().toByte()
                    }
                    bytes = copy
                }
                encodedOffset = if (bytes != null) {
                    ((cipherBytes!![i + (offsetA.toLong() xor -0x47aebe6439ea1276L).toInt()].toLong()
                            xor -0x47aebe6439ea1276L).toInt().toByte()
                            + (keyA.toLong() xor -0x47aebe6439ea1276L).toInt()).toByte().toInt()
                } else {
                    ((cipherShorts!![i + (offsetA.toLong() xor -0x47aebe6439ea1276L).toInt()].toLong()
                            xor -0x47aebe6439ea1276L).toInt().toShort()
                            + (keyA.toLong() xor -0x47aebe6439ea1276L).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less leaves the builder empty, so arr[0] becomes an empty
            // string.
            if (encodedOffset > 0) {
                tmpObject.position =
                    i + encodedOffset - 2 + (offsetA.toLong() xor -0x47aebe6439ea1276L).toInt() + needsLen
                // The first char is j plus the unmasked keyB. Each later char is the previous char
                // plus (entry + s, cut to the table's width) XOR b.
                tmpObject.current = (j + (keyB.toLong() xor -0x47aebe6439ea1276L).toInt()).toChar()
                sb.append(tmpObject.current)
                tmpObject.previous = tmpObject.current
                var bytes = cipherBytes
                if (bytes != null) {
                    val length = bytes.size
                    val copy = ByteArray(length)
                    for (k in 0 until length) {
                        copy[k] = (bytes[k].toLong() xor -0x47aebe6439ea1276L).toInt().toByte()
                    }
                    bytes = copy
                }
                val useBytes = bytes != null
                tmpObject.count = 1
                while (tmpObject.count < encodedOffset) {
                    if (useBytes) {
                        // Entries are read backward from position, one per char after the first,
                        // so the table must hold length - 1 entries below the start.
                        val b1 = (cipherBytes!![tmpObject.position--].toLong()
                                xor -0x47aebe6439ea1276L).toInt().toByte()
                        tmpObject.current =
                            tmpObject.previous + ((b1 + s).toByte().toInt() xor b.toInt())
                    } else {
                        val s1 = (cipherShorts!![tmpObject.position--].toLong()
                                xor -0x47aebe6439ea1276L).toInt().toShort()
                        tmpObject.current =
                            tmpObject.previous + ((s1 + s).toShort().toInt() xor b.toInt())
                    }
                    sb.append(tmpObject.current)
                    tmpObject.previous = tmpObject.current
                    tmpObject.count++
                }
            }
            // The result goes back through the one-slot array rather than a return value.
            arr[0] = sb.toString()
        }

        // Builds a Latin-1 string by running sums over keyBytes into arr[0]
        @JvmStatic
        private fun decodeName(i: Int, s: Short, b: Byte, arr: Array<Any?>) {
            // The result's length is 16 - 2 * s and must be at least 1; for example s = 5 gives 6
            // bytes. The first byte is i + 105, and each later byte adds the next keyBytes entry
            // plus 2.
            val len = 16 - s * 2
            val encodedNames = keyBytes
            var compactOffsetAccumulator = i + 105
            // The read index starts at 18 - 15 * b and is incremented before each read, so the
            // first entry used is at 19 - 15 * b.
            var encodedOffset = 18 - b * 15
            val decoded = ByteArray(len)
            var decodedOffset: Int
            if (encodedNames == null) {
                compactOffsetAccumulator = compactOffsetAccumulator + len + 2
                decodedOffset = 0
            } else {
                decodedOffset = 0
            }
            while (true) {
                encodedOffset++
                val tmpInt = decodedOffset + 1
                decoded[decodedOffset] = compactOffsetAccumulator.toByte()
                // The last byte is stored before the length test, so no table entry is read after
                // it.
                if (tmpInt == len) {
                    arr[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                compactOffsetAccumulator = compactOffsetAccumulator + encodedNames!![encodedOffset] + 2
                decodedOffset = tmpInt
            }
        }
    }
}
