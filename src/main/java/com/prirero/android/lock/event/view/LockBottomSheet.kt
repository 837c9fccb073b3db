/*
 * Shows a bottom sheet for a scan result. A header block built from the result fills the collapsed
 * sheet, and when the result has a nav, a nav fragment fills the expanded sheet. The arguments
 * supply the scan result, the starting state and a boolean passed to the behavior. The listeners
 * set up in onCreateView rely on bottomSheetBehavior, which exists only after the dialog's show
 * listener has run. That listener also hands the header's measured height to the behavior and
 * cross-fades header and nav as the sheet moves.
 */
package com.prirero.android.lock.event.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import o.AppState
import o.ArgsMapper
import o.ErrorReporter
import o.FragmentTransactionBuilder
import o.FragmentTransactionHelper
import o.Logger
import o.ServiceLocator
import o.SheetDialog
import org.apache.commons.lang3.NotImplementedException

class LockBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val EXTRA_SCAN_RESULT = "ScannerBottomSheet#ScanResult"
        const val EXTRA_DISMISSABLE = "ScannerBottomSheet#Dismissable"
        const val EXTRA_STATE = "ScannerBottomSheet#State"
    }

    /**
     * Must be supplied through EXTRA_SCAN_RESULT, because the show listener and resultHasNav
     * dereference it with !!.
     */
    private var scanResult: ScanResult? = null

    private lateinit var headerLayout: FrameLayout
    private lateinit var navLayout: FrameLayout

    private lateinit var closeSheetButton: ImageButton

    /**
     * Null until the show listener assigns it; the header click checks for that, but the close
     * button assumes it is set.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<out View>? = null

    @JvmField
    internal var listener: Listener? = null
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {

    }

    /**
     * LockBottomSheetDialog routes back presses through this sheet, and clearing the dim flag
     * leaves the content behind the sheet undimmed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = LockBottomSheetDialog(this, activity, theme)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (arguments?.getSerializable(EXTRA_SCAN_RESULT) != null) {
            this.scanResult = arguments?.getSerializable(EXTRA_SCAN_RESULT) as ScanResult
        }

        val view = inflater.inflate(R.layout.fragment_scanner_bottom_sheet, container, true) as ViewGroup

        headerLayout = view.findViewById<View>(R.id.header) as FrameLayout
        navLayout = view.findViewById<View>(R.id.nav) as FrameLayout
        closeSheetButton = view.findViewById<View>(R.id.closeSheetButton) as ImageButton

        // Must run after the findViewById assignments, since the listeners use those lateinit
        // fields.
        initListeners()

        return view
    }

    private fun initListeners() {
        initHeaderListener()
        initButtonListener()
        initDialogListener()
    }

    private fun initHeaderListener() {
        headerLayout.setOnClickListener {
            // Expanding is offered only when there is a nav to reveal.
            if (bottomSheetBehavior != null && resultHasNav()) {
                bottomSheetBehavior!!.read(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    private fun initButtonListener() {
        closeSheetButton.setOnClickListener {
            // Expanded collapses, and collapsed hides only when the behavior is hideable; other
            // states such as dragging are ignored.
            when (bottomSheetBehavior!!.state) {
                BottomSheetBehavior.STATE_EXPANDED -> bottomSheetBehavior!!.read(BottomSheetBehavior.STATE_COLLAPSED)

                BottomSheetBehavior.STATE_COLLAPSED -> {
                    if (bottomSheetBehavior!!.isHideable) {
                        bottomSheetBehavior!!.read(BottomSheetBehavior.STATE_HIDDEN)
                    }
                }
            }
        }
    }

    private fun initDialogListener() {
        dialog!!.setOnShowListener { dialog ->
            val d = dialog as SheetDialog

            // design_bottom_sheet is the Material container view that holds the sheet content.
            bottomSheetBehavior = BottomSheetBehavior.from(d.findViewById<FrameLayout>(R.id.design_bottom_sheet))

            // Configure Header
            val headerBlock = scanResult!!.getHeaderCardBlock()
            val blockCreator = headerBlock.getNewBlockCreator()
                    .createNewBlockView(headerLayout, 1)
                    .registerReloadTriggers()

            // Lazy load header block data before setting up the block view
            blockCreator.loadLazyBlockData {
                blockCreator.setupBlockView().themeBlockView()
            }

            val headerView = blockCreator.viewHolder.blockView

            // Once the header block view has a new height, apply it to the sheet together with the initial state
            headerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Fires once, on the first layout with a non-zero height that differs from the
                    // previous height. Example: a header going from 0 to 120 px passes 120 and
                    // removes the listener, so later relayouts are not observed.
                    if (v.height != 0 && v.height != oldBottom - oldTop) {
                        headerView.removeOnLayoutChangeListener(this)

                        bottomSheetBehavior!!.write(v.height)
                        // When the arguments omit them, the state defaults to collapsed and the
                        // boolean to true.
                        bottomSheetBehavior!!.read(arguments!!.getInt(EXTRA_STATE, BottomSheetBehavior.STATE_COLLAPSED))
                        bottomSheetBehavior!!.RemoteActionCompatParcelizer(arguments!!.getBoolean(EXTRA_DISMISSABLE, true))
                    }
                }
            })

            headerLayout.addView(headerView)

            if (resultHasNav()) {
                // Clearing first drops callbacks left by an earlier show, so the fade logic is
                // registered only once.
                bottomSheetBehavior!!.callbacks.clear()
                bottomSheetBehavior!!.callbacks.add(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(view: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                navLayout!!.bringToFront()
                                headerLayout.alpha = 0f
                                navLayout!!.alpha = 1f
                            }
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                headerLayout.alpha = 1f
                                navLayout!!.alpha = 0f
                                headerLayout.bringToFront()
                            }
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                val listener = listener
                                dismiss()
                            }
                        }
                    }

                    override fun onSlide(view: View, slideOffset: Float) {
                        // Between collapsed (0) and expanded (1), an offset of 0.25 gives the
                        // header alpha 0.75 and the nav alpha 0.25.
                        headerLayout.alpha = 1 - slideOffset
                        navLayout!!.alpha = slideOffset
                    }
                })

                // Loaded only after the callback is in place, and only when the result has a nav.
                loadNav(scanResult!!.getNav())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after the dialog exists, so the outside-touch view can be found.
        disableDismissWhenTouchOutside()
    }

    private fun disableDismissWhenTouchOutside() {
        val bottomSheet = dialog!!.window!!.decorView.findViewById<View>(R.id.touch_outside)
        // Removing the click listener from Material's touch_outside view stops taps outside the
        // sheet from cancelling it.
        bottomSheet.setOnClickListener(null)
    }

    private fun resultHasNav(): Boolean {
        return scanResult!!.getNav() != null
    }

    private fun loadNav(args: HashMap<String, Any>?) {
        // On a cache hit, the cached map is copied into a new top-level HashMap before display.
        val navCache = AppState.navCache.get()
        // args must be non-null and hold a String under "_id"; otherwise this throws.
        val id = args!!["_id"] as String
        if (navCache.containsKey(id)) {
            val copy = HashMap<String, Any>()
            copy.putAll(navCache[id]!!)
            displayNav(copy)
            return
        }

        val sheet = this
        object : AsyncTask<Void, Map<String, Any>>() {
            protected override fun onSuccess(navDocMap: Map<String, Any>) {
                sheet.displayNav(navDocMap)
            }

            protected override fun doInBackground(voids: Array<Void>): Map<String, Any> {
                throw NotImplementedException("Need to execute appScripts with return value")
            }

            /**
             * Failures in the background step are reported here and never reach the UI.
             */
            protected override fun onError(throwable: Throwable) {
                ErrorReporter.report(throwable, "Exception while loading nav for Scanner Bottom Sheet")
            }
        }.execute()
    }

    private fun displayNav(navDocMap: Map<String, Any>) {

        val navDoc: NavDoc
        try {
            // convertValue maps the raw map onto NavDoc; a mismatch throws into the outer catch,
            // which only logs it.
            navDoc = ObjectMapperFactory.getObjectMapper().convertValue<NavDoc>(navDocMap, NavDoc::class.java)

            // The scan title is applied only when a target fragment is set.
            if (targetFragment != null) {
                navDoc.setTitle(ServiceLocator.translator().translate("section_title.scan"))
            }

            val fragment: NavFragment
            try {
                // newInstance needs a no-argument constructor; an IllegalStateException here drops
                // the nav silently, while other exceptions reach the outer log.
                fragment = navDoc.getNavDirectionsType().fragmentClass.newInstance() as NavFragment
                fragment.setArguments(ArgsMapper.toBundle(navDoc))
            } catch (e: IllegalStateException) {
                return
            }

            // Add the nav fragment (operation 1) to the nav container and commit
            val transaction: FragmentTransactionBuilder = FragmentTransactionHelper(childFragmentManager)
            transaction.addFragment(R.id.nav, fragment, null, 1)
            transaction.commit()

        } catch (e: Exception) {
            Logger.error(e, "Exception while adding nav to Scanner Bottom Sheet")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
