package o

import app.MustacheHelper
import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.hardware.Camera
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.prirero.android.fragments.ActivateScanFragment
import com.prirero.android.fragments.AlertDialogFragment
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import java.util.concurrent.TimeUnit

/**
 * Configure and render a Scan Screen
 * Uses a webview for the main interface for display
 */
class ScanNavPresenter(fragment: ScanNavFragment?, doc: WebViewNavDoc?, v: View) : BasePresenter<WebViewNavDoc, ScanNavFragment>(fragment, doc, v) {
    /**
     * Holds the child views looked up once at construction. Its webView and cameraPreview fields
     * are replaced while the screen runs, so methods read them through views on each call instead
     * of keeping their own copies.
     */
    protected val views: ScanViews = ScanViews(v)
    /**
     * Set only by setUp from the camera settings' hide_crosshair entry. It keeps false when the
     * settings, the camera map or the converted boolean is missing.
     */
    var crosshairHidden = false
    /**
     * Assigned in the init block from the fragment's activity at construction time, so it can be
     * null. CameraOpenTask uses it to build previews and to show its toast.
     */
    protected val context: Context?

    override fun viewHolder(): BasePresenter.Views {
        // Hands base-class code the same ScanViews instance, so its fields are the ones this
        // presenter updates. CameraOpenTask also reads queueView through this method.
        return views
    }

    /**
     * Works in a fixed order: crosshair visibility, then the optional web view (content, headers,
     * height, position, scrolling), then the QR controls. For an ActivateScanFragment it only sets
     * the scan text and returns, so none of the later setup runs.
     */
    fun setUp() {
        if (fragment is ActivateScanFragment) {
            views.scanText!!.text = Localizer.get("instantiation.scan.text")
            return
        }
        val settings = ScanSettings.getDataSource()
        val camera = if (settings != null) settings.camera else null
        // The crosshair is touched only when both the settings and their camera map exist.
        // Otherwise the crosshair stays as laid out.
        if (settings != null && camera != null) {
            val crosshair = CouchTyper.toBoolean(camera["hide_crosshair"])
            crosshairHidden = if (crosshair != null) crosshair else false
            if (crosshairHidden) {
                views.crosshair!!.visibility = View.GONE
            }
        }
        // A failure to create the web view only skips the web view setup
        run webViewSetup@{
            if (fragment !is ActivateScanFragment) {
                val scanDoc = ScanSettings.getDataSource()
                if (scanDoc != null && scanDoc.hasWebview()) {
                    val webview = scanDoc.webviewSource
                    // One RenderValues instance renders the source and every header key and value,
                    // so all of them see the same template values.
                    val tmplValues = RenderValues()
                    val source = MustacheHelper.render(webview, tmplValues)
                    val originalHeaders = scanDoc.webviewHeaders
                    // Stays null when the document has no headers, so createWebView then receives
                    // null rather than an empty map.
                    var headers: MutableMap<String, String?>? = null
                    if (originalHeaders != null) {
                        headers = HashMap(originalHeaders.size)
                        for ((key, value: Any?) in originalHeaders.entries) {
                            // Keys are rendered as well as values, so two keys that render to the
                            // same text collapse into one entry, and the later one in iteration
                            // order wins. A null value becomes the text "null" before rendering.
                            headers[MustacheHelper.render(key, tmplValues)] = MustacheHelper.render(value.toString(), tmplValues)
                        }
                    }
                    // A RuntimeException here leaves only the labelled run block. views.webView
                    // then stays null, so onShow, onHide and the other web view methods return
                    // early, and setUp goes on with the QR section.
                    val scanWebView = try {
                        factory!!.createWebView(fragment.activity, source, headers, ScanSettings.isNoCache, R.id.scan_webview_container)
                    } catch (e: RuntimeException) {
                        return@webViewSetup
                    }
                    views!!.webView = scanWebView
                    // The phone-specific height takes precedence. The generic webviewHeight is
                    // used only when it is absent.
                    var height = scanDoc.getWebviewHeightPhone()
                    if (height == null) {
                        height = scanDoc.webviewHeight
                    }
                    if (height != null) {
                        // Only "<number>pt" and "<number>%" are acted on; any other text, or a
                        // number that fails to parse, leaves the container height unchanged. For
                        // example " 120pt " is trimmed, reduced to "120", parsed, passed through
                        // DeviceUtils.toPixels and truncated to an Int.
                        var heightStripped = height!!.trim { it <= ' ' }
                        if (heightStripped.endsWith("pt")) {
                            heightStripped = heightStripped.substring(0, heightStripped.length - 2)
                            val pt = CouchTyper.parse(heightStripped)
                            if (pt != null) {
                                val pixels = DeviceUtils.toPixels(pt).toInt()
                                val layout = views!!.scanWebViewContainer!!.layoutParams
                                layout.height = pixels
                                views!!.scanWebViewContainer!!.layoutParams = layout
                            }
                        } else if (heightStripped.endsWith("%")) {
                            heightStripped = heightStripped.substring(0, heightStripped.length - 1)
                            val percent = CouchTyper.parse(heightStripped)
                            if (percent != null) {
                                // The percentage is of the container's width, not its height, and
                                // the width is unknown until layout, so the work waits for the
                                // callback. For example "50%" with a width of 1080 gives 1080 *
                                // 0.5 = 540 pixels.
                                LayoutUtils.onWidthKnown(views.container, { width ->
                                    val pixels = (width * (percent / 100f)).toInt()
                                    val layout = views!!.scanWebViewContainer!!.layoutParams
                                    layout.height = pixels
                                    views!!.scanWebViewContainer!!.layoutParams = layout
                                })
                            }
                        }
                    }
                    val position = scanDoc.getWebviewPosition()
                    // Removing and re-adding the container makes it the root's last child, so it
                    // draws above earlier siblings. Its rules then switch from top to bottom
                    // alignment. Any other position value leaves the layout as it is.
                    if (position != null && position!!.equals("bottom", ignoreCase = true)) {
                        val webViewContainer = views!!.scanWebViewContainer
                        val viewGroup = views!!.rootView as ViewGroup?
                        viewGroup!!.removeView(webViewContainer)
                        viewGroup.addView(webViewContainer)
                        val params = webViewContainer!!.layoutParams as RelativeLayout.LayoutParams
                        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        webViewContainer.layoutParams = params
                    }
                    val scrollEnabled = ScanSettings.getDataSource()!!.getWebview().get("scroll_enabled")
                    // Scrolling is turned off unless scroll_enabled converts to true, and a
                    // missing key counts as off. Only move events are consumed, so taps still
                    // reach the page.
                    if (scrollEnabled == null || !CouchTyper.toBoolean(scrollEnabled)) {
                        scanWebView.verticalScrollBarEnabled = false
                        scanWebView.horizontalScrollBarEnabled = false
                        // Consume move events so the web view cannot be scrolled
                        scanWebView.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }
                    }
                    // The web view is added only after its container's height and position are
                    // settled.
                    views!!.scanWebViewContainer!!.addView(scanWebView)
                    views!!.scanWebViewContainer!!.visibility = View.VISIBLE
                } else {
                    // With no web view configured, the container is removed from layout.
                    views!!.scanWebViewContainer!!.visibility = View.GONE
                }
            }
        }
        val settingsdataSource = ScanSettings.getDataSource()
        // Click listeners are attached only when the device has a camera. QrCodeTask still runs
        // whenever the settings have a QR code.
        if (settingsdataSource != null && settingsdataSource.hasQRCode()) {
            val hasCamera = DeviceUtils.hasCamera(fragment.activity)
            if (hasCamera) {
                views!!.qrCodeImage!!.setOnClickListener(QrClickListener(this))
                views!!.qrCodeScreenImage!!.setOnClickListener(ScreenQrClickListener(this))
            }
            QrCodeTask(this, settingsdataSource).execute()
        } else {
            views!!.qrContainer!!.visibility = View.GONE
        }
    }

    /**
     * Logs a warning under TAG on each detach, after the base class has detached.
     */
    override fun onDetach() {
        super.onDetach()
        EventLogger.w(TAG, "Trying to use theming, but expected no theming for : " + javaClass.simpleName)
    }

    override fun onAttach() {
        super.onAttach()
    }

    /**
     * JavaScript is enabled before the load, will-appear and did-appear scripts are handed over
     * and the page is loaded. onPageReady runs only when load() reports true.
     */
    fun onShow() {
        val webView = views!!.webView ?: return
        webView.settings.javaScriptEnabled = true
        val onLoadJs = ScanSettings.getOnLoadJs()
        val willAppearJs = ScanSettings.getWillAppearJs()
        val didAppearJs = ScanSettings.getDidAppearJs()
        webView.setOnLoadJs(onLoadJs)
        webView.setWillAppearJs(willAppearJs)
        webView.setDidAppearJs(didAppearJs)
        if (webView.load()) {
            webView.onPageReady()
        }
    }

    /**
     * Runs the will-disappear script before the did-disappear one, each only when it is set.
     * JavaScript is disabled only after both evaluate calls are issued.
     */
    fun onHide() {
        val webView = views!!.webView ?: return
        val willDisappearJs = ScanSettings.getWillDisappearJs()
        val didDisappearJs = ScanSettings.getDidDisappearJs()
        if (willDisappearJs != null) {
            webView.evaluate(willDisappearJs)
        }
        if (didDisappearJs != null) {
            webView.evaluate(didDisappearJs)
        }
        webView.settings.javaScriptEnabled = false
    }

    /**
     * Hides the crosshair.
     */
    fun hideCrosshair() {
        views!!.crosshair!!.visibility = View.GONE
    }

    /**
     * Shows the crosshair.
     */
    fun showCrosshair() {
        views!!.crosshair!!.visibility = View.VISIBLE
    }

    /**
     * A color that cannot be parsed falls back to Color.GREEN, and CouchTyper.toLong is given 5 as
     * its fallback for the duration. The new paint color shows at once through invalidate. Message
     * 0 reaches the crosshair's flashHandler after the delay, so a duration of "2" posts it 2000
     * ms later.
     */
    fun flashCrosshair(color: String, duration: Any?) {
        val intColor = colorParser().parse(color, Color.GREEN)
        val time = CouchTyper.toLong(duration, 5)
        val crosshair = views!!.crosshair
        crosshair!!.paint.color = intColor
        crosshair!!.invalidate()
        crosshair!!.flashHandler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(time))
    }

    /**
     * The title and message come from localized(), while the OK label comes from the L10nProvider
     * localizer, which must be non-null here. The dialog is shown under the tag "nocamera".
     */
    fun showNoCameraDialog() {
        val l10n = L10nProvider.localizer()
        val title = localized("camera.required")
        val message = localized("camera.scan_requires_camera")
        val okLabel = l10n!!.getString("general.ok")
        val dialog = AlertDialogFragment()
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setSingleButton(okLabel)
        dialog.show(fragmentManager(), "nocamera")
    }

    /**
     * Releases the current preview if one exists but leaves the field set. CameraOpenTask replaces
     * the field when it opens a new preview.
     */
    fun releaseCamera() {
        val cameraPreview = views!!.cameraPreview ?: return
        cameraPreview.release()
    }

    fun webView(): ScanWebView? {
        return views!!.webView
    }

    /**
     * Passes the callback to the current preview. When no preview exists, the call does nothing.
     */
    fun setPreviewCallback(callback: Camera.PreviewCallback?) {
        val preview = views!!.cameraPreview
        preview?.setOneShotPreviewCallback(callback)
    }

    fun setCrosshairVisible(visible: Boolean) {
        // Switches the visibility of the whole camera container, not only the crosshair view.
        views!!.cameraContainer!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setUrlRequestedListener(listener: ScanWebView.OnUrlRequestedListener?) {
        val webView = views!!.webView ?: return
        webView.setOnUrlRequestedListener(listener)
    }

    fun activateWebView() {
        val webView = views!!.webView ?: return
        webView.setActive(true)
    }

    fun deactivateWebView() {
        val webView = views!!.webView ?: return
        webView.setActive(false)
    }

    internal fun toggleCamera() {
        // hide is true when the container is currently gone, so the container flips to visible in
        // that case and to gone otherwise. The QR screen container becomes visible either way.
        val hide = views.cameraContainer!!.visibility == View.GONE
        views.cameraContainer!!.visibility = if (hide) View.VISIBLE else View.GONE
        views.qrContainerScreen!!.visibility = View.VISIBLE
    }

    internal fun showCamera() {
        views.cameraContainer!!.visibility = View.VISIBLE
        views.qrContainerScreen!!.visibility = View.GONE
    }

    /**
     * Runs a reverse circular reveal over 600 ms, shrinking from a radius of max(width, height) to
     * 0 around a center taken from the view's left, right, top and bottom. For example, left 0,
     * right 400, top 100 and bottom 700 give a center of (200, 400) and a radius of 600. If the
     * animation throws IllegalStateException, the error is logged and the view keeps its state.
     */
    private fun hideWithAnimation(view: View?) {
        if (view != null) {
            val listener: HideAnimatorListener = HideAnimatorListener(view)

            //Get the center for the clipping circle
            val cx = (view.left + view.right) / 2
            val cy = (view.top + view.bottom) / 2

            //Get the starting radius for the clipping circle
            val finalRadius = Math.max(view.width, view.height).toFloat()
            try {
                val anim: Animator
                anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, finalRadius, 0f)
                anim.setDuration(600)
                anim.setInterpolator(AccelerateDecelerateInterpolator())
                anim.addListener(listener)
                anim.start()
            } catch (e: IllegalStateException) {
                EventLogger.e(TAG, "Unable to start animation", e)
            }
        }
    }

    /**
     * Grows a circular reveal from radius 0 to max(width, height) over 400 ms. A view that is not
     * attached to a window is simply made visible with no animation.
     */
    private fun showWithAnimation(view: View?) {
        if (view != null) {
            try {

                //Get the center for the clipping circle
                val cx = (view.left + view.right) / 2
                val cy = (view.top + view.bottom) / 2

                //Get the final radius for the clipping circle
                val finalRadius = Math.max(view.width, view.height)
                val listener: ShowAnimatorListener = ShowAnimatorListener(view)
                if (view.isAttachedToWindow()) {
                    val anim: Animator
                    anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, finalRadius.toFloat())
                    anim.setDuration(400)
                    anim.setInterpolator(AccelerateDecelerateInterpolator())
                    anim.addListener(listener)
                    anim.start()
                } else {
                    view.visibility = View.VISIBLE
                }
            } catch (e: IllegalStateException) {
                EventLogger.e(TAG, "Unable to start animation", e)
            }
        }
    }

    /**
     * Opens the camera from a background task.
     */
    inner class CameraOpenTask : ScanTask() {
        /**
         * Filled by doInBackground from openCamera. Null means the camera could not be opened, and
         * onSuccess then shows a toast instead of laying out the preview.
         */
        private var previewSize: Camera.Size? = null
        /**
         * Runs before the background work. The old preview is animated out and its camera released
         * before resetPreview runs and a fresh full-size preview replaces the field. The new
         * preview is not added to the container until onSuccess.
         */
        override fun onPreExecute() {

            //Animate transition between the two previews
            val oldPreview = views.cameraPreview
            if (oldPreview != null) {
                hideWithAnimation(oldPreview)
                releaseCamera()
            }
            resetPreview()
            if (views.cameraContainer != null) {

                //Create the new preview
                views.cameraContainer.removeView(views.cameraPreview)
                views.cameraPreview = CameraPreview(context, null)
                views.cameraPreview!!.setLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        @Throws(Exception::class)
        override fun doInBackground() {
            val preview: CameraPreview = views.cameraPreview!!
            preview.prepare(preview.surfaceHolder)
            previewSize = preview.openCamera(views.cameraContainer!!.getMeasuredWidth(), views.cameraContainer!!.getMeasuredHeight())
            navFragment().reschedulePreviewHandler.sendEmptyMessage(1)
        }

        /**
         * Does nothing if the fragment has lost its activity. Otherwise the preview gets exact
         * previewSize pixel dimensions, starts invisible, is detached from any earlier parent and
         * is inserted at index 0. That index places it beneath the container's other children,
         * such as the crosshair.
         */
        override fun onSuccess() {
            if (fragment.activity == null) {
                return
            }
            if (previewSize == null) {
                Toast.makeText(context, "Impossible to open the camera, please try again!", Toast.LENGTH_SHORT).show()
                return
            }

            val previewParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(previewSize!!.width, previewSize!!.height)
            val preview: CameraPreview = views.cameraPreview!!
            preview.setLayoutParams(previewParams)
            preview.setVisibility(View.INVISIBLE)
            if (preview.getParent() != null) {
                val previewOldParent: ViewGroup = preview.getParent() as ViewGroup
                previewOldParent.removeView(preview)
            }
            views.cameraContainer!!.addView(preview, 0)

            // After 100 ms this hides the queue view and reveals whatever views.cameraPreview
            // refers to at that moment.
            preview.postDelayed({
                val queueView: View? = viewHolder().queueView
                if (queueView != null) queueView.setVisibility(View.GONE)
                showWithAnimation(views.cameraPreview)
            }, 100)
        }
    }

    /**
     * Each lookup yields null when the layout lacks that id. A view of a different type makes the
     * cast throw at construction. rootView is the view passed in.
     */
    class ScanViews(v: View) : BasePresenter.Views(v) {
        val container: ViewGroup?
        var webView: ScanWebView? = null
        var cameraPreview: CameraPreview? = null
        val cameraContainer: ViewGroup?
        val crosshair: CrosshairView?
        val rootView: View?
        val qrCodeImage: ImageView?
        val qrCodeScreenImage: ImageView?
        val qrContainer: ViewGroup?
        val qrContainerScreen: ViewGroup?
        val scanWebViewContainer: ViewGroup?
        val scanText: TextView?

        init {
            container = v.findViewById<View?>(R.id.container) as ViewGroup?
            cameraContainer = v.findViewById<View?>(R.id.camera_container) as ViewGroup?
            crosshair = v.findViewById<View?>(R.id.camera_crosshairs) as CrosshairView?
            rootView = v
            qrCodeImage = v.findViewById<View?>(R.id.image_qr_code) as ImageView?
            qrCodeScreenImage = v.findViewById<View?>(R.id.image_qr_code_screen) as ImageView?
            qrContainer = v.findViewById<View?>(R.id.qr_container) as ViewGroup?
            qrContainerScreen = v.findViewById<View?>(R.id.qr_container_screen) as ViewGroup?
            scanWebViewContainer = v.findViewById<View?>(R.id.scan_webview_container) as ViewGroup?
            scanText = v.findViewById<View?>(R.id.scan_text) as TextView?
        }
    }

    companion object {
        /**
         * Created once in the companion and shared by every presenter. setUp requires it to be
         * non-null whenever a web view is configured.
         */
        private val factory: CameraFactory? = CameraFactory.create()
    }

    /**
     * Initializers run in textual order, so views is already set when this block assigns context.
     * fragment.activity is read only once, here.
     */
    init {
        context = this.fragment.activity
    }
}
