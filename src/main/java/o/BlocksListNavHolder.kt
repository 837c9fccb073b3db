/*
 * Builds and runs the screen for a blocks-list navigation document: a staggered vertical list
 * inside a collapsing app bar with a parallax header, pull-to-refresh, an optional compose-post
 * bar with a floating button, and an empty-state panel. The init block sets the layout manager,
 * padding decoration, refresh handling, header sizing and landscape side padding. The fragment
 * then calls bindAdapter to attach data, infinite scroll and the other decorations, and calls
 * setupComposePost and applyTheme to style the screen. Views are reached only through the nullable
 * Views holder, which onDestroyView detaches and clears, so every other member must run before
 * that call. A private companion turns character arrays into strings that are compared with the
 * document id to pick screen-specific behavior.
 */
package o

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prirero.android.adapters.decoration.CardMarginDecoration
import com.prirero.android.adapters.decoration.DividerDecoration
import com.prirero.android.adapters.decoration.PaddingDecoration
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.reraa17.R
import app.DeviceUtils
import common.NavView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * Holder for one blocks-list screen, bound to the fragment and navigation document passed on to
 * NavView.
 */
class BlocksListNavHolder constructor(
    fragment: BlocksListNavFragment,
    doc: BlocksListNavDoc,
    view: View
) :
    NavView<BlocksListNavDoc, BlocksListNavFragment>(fragment, doc, view) {

    /**
     * Shared contrast-mode state; any appearance other than Default makes the styling code use the
     * contrast palette instead of navigation-bar theme colors.
     */
    private val contrastHelper = DatadogUserInfoProvider.contrastModeHelper

    /**
     * Nullable so onDestroyView can drop every view reference; the other members dereference it
     * with !!, so calling them after onDestroyView throws NullPointerException.
     */
    private var views: Views? = Views(getRootView())
    /**
     * Created once in init; the scroll listener reads its span count and storeVisiblePositions
     * reads its visible positions.
     */
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * First visible position per span, written by storeVisiblePositions; a one-slot zero array
     * until then.
     */
    private var listPositions: IntArray = IntArray(1)
    /**
     * Only the most recently added listener is remembered, so onDestroyView removes only that one
     * from the app bar.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Returns the same holder as blockViews, which is null after onDestroyView.
     */
    override fun getViewHolder(): NavView.ViewHolder? = blockViews()

    fun blockViews(): Views? = views

    /**
     * Throws after onDestroyView, because views is then null.
     */
    fun refreshLayout(): SwipeRefreshLayout? = views!!.swipeRefreshLayout

    init {
        // Any orientation other than landscape, including undefined, uses the document's portrait
        // column count.
        val columns = if (fragment.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            navDoc.getPortraitColumnCount()
        } else {
            navDoc.getLandscapeColumnCount()
        }
        // A vertical staggered grid lets cards of different heights fill each column without
        // lining up rows.
        layoutManager = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
        views!!.recyclerView!!.layoutManager = layoutManager

        // Document padding is in dp, converted to pixels and truncated to Int for the decoration;
        // the 16 dp card spacing is fixed.
        val horizontalPadding = DeviceUtils.dpToPx(doc.listPadding.horizontal)
        val verticalPadding = DeviceUtils.dpToPx(doc.listPadding.vertical)
        val cardSpacing = DeviceUtils.dpToPx(16F)
        views!!.recyclerView!!.addItemDecoration(
            PaddingDecoration(horizontalPadding.toInt(), verticalPadding.toInt(), cardSpacing.toInt()))
        // With a zero change duration, rebinding a changed item swaps its content without the
        // default cross-fade.
        views!!.recyclerView!!.itemAnimator!!.changeDuration = 0L
        if (doc.isPullToRefreshEnabled) {
            views!!.swipeRefreshLayout!!.setOnRefreshListener {
                // When offline, the spinner is stopped at once and no refresh is requested; when
                // online, the fragment reloads the page.
                if (!NetworkStatus.isConnected()) {
                    views!!.swipeRefreshLayout!!.setRefreshing(false)
                } else {
                    fragment.refreshPage()
                }
            }
        } else {
            // Disabling the layout turns off the pull gesture entirely.
            views!!.swipeRefreshLayout!!.isEnabled = false
        }
        views!!.swipeRefreshLayout!!.setColorSchemeColors(Themer.currentBackgroundColor())

        // Both helpers read the views set up above, so they run last in init.
        loadHeaderImage()
        layoutFallback()
    }

    /**
     * Limits the collapsing header's height using the loaded image's aspect ratio; it does nothing
     * when the document has no parallax header or its image URL is null or empty.
     */
    private fun loadHeaderImage() {
        if (navDoc.getParallaxHeader() == null) {
            return
        }
        val header = navDoc.getParallaxHeader()
        if (!TextUtils.isEmpty(header.imageUrl)) {
            ImageLoader.load(header.imageUrl, views!!.headerImage,
                    object : ImageLoader.LoadingListener {
                        override fun onLoadingComplete(loadedImage: Drawable) {
                            if (loadedImage != null) {
                                // The drawable is mutated before being turned into a bitmap, so it
                                // no longer shares state with other instances; a null bitmap skips
                                // the sizing.
                                CameraImageHelper.drawableToBitmap(loadedImage.mutate())?.let {
                                    val width = views!!.headerImage.width.toFloat()
                                    // Keep the image ratio, capped at width / 2.15 but never below the current height
                                    val imageHeight = it.height.toFloat() / it.width * width
                                    // Example: for a view 1080 px wide and 300 px tall and a
                                    // 2000×1000 image, 1000/2000×1080 = 540, capped at 1080/2.15 ≈
                                    // 502.3, then max with 300 gives a max height of 502.
                                    val maxHeight = max(views!!.headerImage.height.toFloat(), min(imageHeight, width / 2.15f))
                                    views!!.headerImage.maxHeight = maxHeight.toInt()
                                }
                            }
                        }
                    })
        }
    }

    /**
     * In landscape-thin mode, narrows the list to a centered column once the RecyclerView's size
     * changes; otherwise it clears any padding at once.
     */
    private fun layoutFallback() {
        val recyclerView: View = views!!.recyclerView!!
        if (!navDoc.isLandscapeColumnThin) {
            recyclerView.setPadding(0, 0, 0, 0)
            return
        }
        // The size at call time is the baseline; layout passes that leave both width and height
        // unchanged are ignored.
        val initialWidth = recyclerView.width
        val initialHeight = recyclerView.height
        // The padding depends on the laid-out size, so it is applied once the size has changed.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (recyclerView.width == initialWidth && recyclerView.height == initialHeight) {
                    return
                }
                // Only needed once.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The fragment must be attached to an activity when the layout fires, or
                // activity!! throws; getSize gives the window area in pixels.
                val display = fragment.activity!!.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                val height = size.y

                // Example: on a 2400×1080 display with a list 2400 px wide, the ratio is ≈2.222,
                // maxWidth is 1080 and each side gets 660 px, leaving a 1080 px column; portrait
                // or square displays get no padding.
                if (width > height) {
                    val ratio = width.toDouble() / height
                    val maxWidth = (recyclerView.width / ratio).toInt()
                    val padding = (recyclerView.width - maxWidth) / 2
                    recyclerView.setPadding(padding, 0, padding, 0)
                } else {
                    recyclerView.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Configures the compose-post bar and floating button from the navigation-bar action with path
     * actions/compose-post, then sets their colors, avatar, label and click handlers, and may stop
     * the toolbar from collapsing.
     */
    fun setupComposePost() {
        // decrypt writes its decoded string into this one-slot array; the length argument is
        // derived from the sign of the process CPU time.
        val firstId = arrayOfNulls<Any>(1)
        decrypt(Process.getElapsedCpuTime().sign + 7, charArrayOf(), firstId)
        if ((firstId[0] as String).intern() != navDoc.id) {
            val secondId = arrayOfNulls<Any>(1)
            decrypt(13 - (ViewConfiguration.getDoubleTapTimeout() shr 16), charArrayOf(), secondId)
            // When the document id matches neither decoded string, the collapsing layout's scroll
            // flags become 0, so it no longer scrolls away with the list.
            if ((secondId[0] as String).intern() != navDoc.id) {
                (views!!.collapsingLayout.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
            }
        }
        // If several actions share this path, lastOrNull picks the last one.
        val action = navDoc.navigationBarActions.lastOrNull { "actions/compose-post" == it.path }
        views!!.writePostContainer.visibility = if (action != null) View.VISIBLE else View.GONE
        views!!.writePostFab!!.visibility = if (action != null) View.VISIBLE else View.GONE
        // Without the action, both post controls are hidden, the header's bottom margin is zeroed
        // and the rest of the setup, including click handlers, is skipped.
        if (action == null) {
            views!!.headerImage.layoutParams.let { params ->
                (params as ViewGroup.MarginLayoutParams).bottomMargin = 0
            }
            return
        }
        // Any appearance other than Default counts as full contrast throughout this method.
        val isFullContrast = contrastHelper.appearance != ContrastModeHelper.Appearance.Default
        // The floating button's final tint is the one applied after the theme lookup below; in
        // full contrast the container also takes Background3.
        if (isFullContrast) {
            val background = contrastHelper.colorOr(ContrastModeColor.Background3, Color.WHITE)
            views!!.writePostContainer.setBackgroundColor(background)
            views!!.writePostFab!!.backgroundTintList = ColorStateList.valueOf(background)
        } else {
            val postButtonColor = contrastHelper.colorOr(ContrastModeColor.Primary, Color.WHITE)
            views!!.writePostFab!!.backgroundTintList = ColorStateList.valueOf(postButtonColor)
        }
        // The non-contrast colors come from the navigation_bar section of the default theme, with
        // white given as the default color.
        val navigationBar = themeHelper.requireTheme().default.path("navigation_bar")
        val postButtonColor = if (isFullContrast) {
            contrastHelper.colorOr(ContrastModeColor.Primary, Color.WHITE)
        } else {
            themeHelper.parseColorOrDefault(navigationBar.path("background_color").asText(), Color.WHITE)
        }
        views!!.writePostFab!!.backgroundTintList = (ColorStateList.valueOf(postButtonColor))
        // The icon tint is Foreground1 (default black) in full contrast; otherwise it is the
        // navigation bar's title font color, so the icon matches the bar's title on the bar's
        // background color.
        val color = if (isFullContrast) {
            contrastHelper.colorOr(ContrastModeColor.Foreground1, Color.BLACK)
        } else {
            themeHelper.parseColorOrDefault(navigationBar.path("title").path("font_color").asText(), Color.WHITE)
        }
        views!!.writePostFab!!.imageTintList = (ColorStateList.valueOf(color))
        // A null path (no user event) gives initials; a no-photo path gives initials when the
        // event asks for them; otherwise the image is loaded, and a failed load falls back to
        // initials.
        val avatarUrl = profilePhotoPath()
        if (avatarUrl != null) {
            if (avatarUrl.contains("icon.nophoto/file.png") && DatadogUserInfoProvider.deserializer.let { it.isEventInitialized && it.event.showsInitials() }) {
                showInitialsAvatar()
            } else {
                ImageLoader.load(
                    avatarUrl,
                    views!!.ratingImage,
                    object : ImageLoader.LoadingListener {
                        override fun onLoadingFailed(e: Exception) {
                            showInitialsAvatar()
                        }
                    })
            }
        } else {
            showInitialsAvatar()
        }
        // The text button and the floating button run the same action.
        views!!.postButton!!.text = TrHelper.getInstance().translate("feed.write_a_post")
        views!!.postButton!!.setOnClickListener { DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(action) }
        views!!.writePostFab!!.setOnClickListener { DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(action) }
    }

    /**
     * Sets an initials drawable as the profile image's background; it does nothing when
     * userInitials returns null.
     */
    private fun showInitialsAvatar() {
        userInitials()?.let {
            val icon = InitialsDrawables.instance.create(it)
            views!!.ratingImage.background = icon
        }
    }

    /**
     * Builds "<pid>-photo/photo" from the current user event, or returns null when that event is
     * not initialized.
     */
    private fun profilePhotoPath(): String? {
        val repository = DatadogUserInfoProvider.deserializer
        val event = if (repository.isEventInitialized) repository.event else null
        return event?.let {
            StringBuilder().apply {
                append(it.pid)
                append("-photo/photo")
            }.toString()
        }
    }

    /**
     * Joins the first and last name with one space and reduces the result to initials; returns
     * null when the user event is not initialized.
     */
    private fun userInitials(): String? {
        val repository = DatadogUserInfoProvider.deserializer
        val event = if (repository.isEventInitialized) repository.event else null
        return event?.let {
            StringBuilder().apply {
                append(it.userFirstName)
                append(" ")
                append(it.userLastName)
            }.toString().initials()
        }
    }

    fun setAppBarExpanded(expanded: Boolean) {
        views!!.appBar!!.setExpanded(expanded)
    }

    /**
     * Each call adds another listener to the app bar, but only the newest one is kept for removal
     * in onDestroyView.
     */
    fun addOffsetChangedListener(listener: AppBarLayout.OnOffsetChangedListener) {
        views!!.appBar!!.addOnOffsetChangedListener(listener)
        offsetListener = listener
    }

    /**
     * Attaches the adapter and adds infinite scroll and adapter-aware decorations; each call adds
     * another scroll listener and another set of decorations.
     */
    fun bindAdapter(adapter: BlocksListRecyclerAdapter) {
        views!!.recyclerView!!.adapter = (adapter)
        views!!.recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // No page request is made while fragment.isBusy() returns true.
                if (!fragment.isBusy()) {
                    try {
                        val items = adapter.list
                        // Fills one slot per column with its last visible position. Example: with
                        // 2 spans, 20 items and positions [19, 18], only item 19 matches the last
                        // index, and its nextPage, if set, goes to loadMore.
                        val visiblePositions = IntArray(layoutManager!!.spanCount)
                        layoutManager!!.findLastVisibleItemPositions(visiblePositions)
                        for (visiblePosition in visiblePositions) {
                            if (visiblePosition == adapter.itemCount - 1) {
                                val item = items[visiblePosition]
                                if (item.nextPage != null) {
                                    fragment.loadMore(item.nextPage!!)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in the check is reported rather than thrown, so scrolling
                        // continues.
                        ErrorReporter.report(e)
                    }
                }
            }
        })

        // Decorate list
        views!!.recyclerView!!.addItemDecoration(StickyHeaderDecoration(adapter))
        // These are added after the PaddingDecoration from init; RecyclerView adds up the item
        // offsets of every decoration, in the order they were added.
        views!!.recyclerView!!.addItemDecoration(CardMarginDecoration(adapter))
        // The divider is added only when the document defines one.
        if (navDoc.getListDivider() != null) {
            views!!.recyclerView!!.addItemDecoration(DividerDecoration(adapter, navDoc.getListDivider()!!))
        }
    }

    fun storeVisiblePositions() {
        // Skipped while layoutManager is null; passing null makes the layout manager allocate an
        // array with one slot per span.
        layoutManager?.let { listPositions = it.findFirstVisibleItemPositions(null) }
    }

    /**
     * Detaches the adapter, layout manager, scroll, refresh, offset and click listeners while the
     * views are still reachable, then clears the nullable view fields and finally the holder
     * itself; after this, any member that uses views!! throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views!!.recyclerView!!.adapter = null
        views!!.recyclerView!!.layoutManager = null
        views!!.recyclerView!!.clearOnScrollListeners()
        views!!.swipeRefreshLayout!!.setOnRefreshListener(null)
        val listener = offsetListener
        if (listener != null) {
            views!!.appBar!!.removeOnOffsetChangedListener(listener)
        }
        views!!.postButton!!.setOnClickListener(null)
        views!!.writePostFab!!.setOnClickListener(null)
        views!!.actionButton.setOnClickListener(null)
        views!!.recyclerView = null
        views!!.swipeRefreshLayout = null
        views!!.appBar = null
        views!!.postButton = null
        views!!.writePostFab = null
        views = null
        offsetListener = null
    }

    /**
     * Colors the new-blocks pill, bottom bar, empty-state panel and its button from the current
     * theme or the contrast palette.
     */
    override fun applyTheme() {
        super.applyTheme()
        val app = AppContextHolder.get()
        // The background is mutated so the color filter does not tint other views that share the
        // drawable; SRC_ATOP paints the theme color only over the shape's opaque pixels.
        views!!.newBlocksButton.background.mutate().let {
            it.setColorFilter(Themer.currentBackgroundColor(), PorterDuff.Mode.SRC_ATOP)
            views!!.newBlocksButton.background = it
        }
        views!!.newBlocksButton.setTextColor(app.resources.getColor(android.R.color.white))

        val isFullContrast = contrastHelper.appearance != ContrastModeHelper.Appearance.Default
        val navId = navDoc.id
        val maxVolume = AudioTrack.getMaxVolume()
        val themedId = arrayOfNulls<Any>(1)
        // The decoded string's length argument depends on whether AudioTrack.getMaxVolume() is
        // positive, zero or negative.
        decrypt((if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 11, charArrayOf(), themedId)
        // When the document id equals the decoded string and contrast is Default, the bottom bar
        // gets a flat color; otherwise Themer applies the nav type's background, with Background4
        // as the contrast color.
        if (navId == (themedId[0] as String).intern() && !isFullContrast) {
            views!!.bottomBar.setBackgroundColor(ThemeHelper.getInstance().parseColorOrDefault("", Color.WHITE))
        } else {
            Themer.applyBackground("view", views!!.bottomBar,
                ThemeHelper.getInstance().requireTheme().getNav(navDoc.navtype), ContrastModeColor.Background4)
        }

        // In full contrast, the empty state uses Background4, Foreground1 and Foreground2; in
        // Default mode only the background is set here and text colors come from applyStyle.
        if (isFullContrast) {
            views!!.contentLayout.setBackgroundColor(contrastHelper.colorOr(ContrastModeColor.Background4, Color.WHITE))
            views!!.titleText.setTextColor(contrastHelper.colorOr(ContrastModeColor.Foreground1, Color.WHITE))
            views!!.subtitleText.setTextColor(contrastHelper.colorOr(ContrastModeColor.Foreground2, Color.WHITE))
        } else {
            views!!.contentLayout.setBackgroundColor(ThemeHelper.getInstance().parseColorOrDefault("", Color.WHITE))
        }
        // The empty-state button uses the navigation bar's colors: its background color as the
        // tint and its title color for the text.
        views!!.actionButton.backgroundTintList = ColorStateList.valueOf(
            themeHelper.parseColorOrDefault(
                themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(), Color.WHITE))
        views!!.actionButton.setTextColor(themeHelper.getNavigationBarTitleColor())
    }

    /**
     * Does nothing when the RecyclerView reference has already been cleared.
     */
    fun invalidateDecorations() {
        // Forces the item decorations to be recomputed
        if (views!!.recyclerView != null) {
            views!!.recyclerView!!.invalidateItemDecorations()
        }
    }

    fun hideNoData() {
        // Hides only the empty-state panel; the list is left as it is.
        views!!.contentLayout.visibility = View.GONE
    }

    /**
     * Shows the empty state with image, title and message. The button's text and click handler
     * change only when both a button title and a script are given; otherwise they keep their
     * previous values.
     */
    fun showNoData(drawable: Drawable?, noDataTitle: String?, noDataMessage: String?, noDataButtonTitle: String?, scriptInfo: AppScriptInfo?) {
        views!!.contentLayout.visibility = View.VISIBLE
        views!!.headerIcon.setImageDrawable(drawable)
        applyStyle(views!!.headerIcon)
        views!!.titleText.text = noDataTitle
        applyStyle(views!!.titleText)
        views!!.subtitleText.text = noDataMessage
        applyStyle(views!!.subtitleText)
        if (noDataButtonTitle != null && scriptInfo != null) {
            views!!.actionButton.text = noDataButtonTitle
            views!!.actionButton.setOnClickListener { DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(scriptInfo) }
            applyStyle(views!!.actionButton)
        }
    }

    /** Styles a text of the empty state with the screen's theme. */
    private fun applyStyle(view: View) {
        // Only TextView and its subclasses, such as Button, are styled; other views, such as the
        // header ImageView, pass through unchanged.
        if (view is TextView) {
            Themer.applyTextStyle(null, view, themeHelper.requireTheme().getNav(navDoc.navtype), ContrastModeColor.Foreground1)
        }
    }

    /**
     * Looks up every view once from the root; the nullable var fields are the ones onDestroyView
     * sets to null.
     */
    class Views(view: View) : NavView.ViewHolder(view) {
        val bottomBar: ViewGroup = view.findViewById(R.id.blocks_coordinator_layout)

        var appBar: AppBarLayout? = view.findViewById(R.id.appbar)
        val headerImage: ImageView = view.findViewById(R.id.header_image)
        var swipeRefreshLayout: SwipeRefreshLayout? = view.findViewById(R.id.swipeRefreshLayout)
        val collapsingLayout: CollapsingToolbarLayout = view.findViewById(R.id.collapsing_layout)
        var recyclerView: RecyclerView? = view.findViewById(R.id.rvBlocks)
        val newBlocksButton: TextView = view.findViewById(R.id.btnNewBlocks)

        var writePostContainer: ViewGroup = view.findViewById(R.id.write_a_post_container)
        var writePostFab: FloatingActionButton? = view.findViewById(R.id.write_a_post_fab)
        var postButton: MaterialButton? = view.findViewById(R.id.postButton)
        var ratingImage: ImageView = view.findViewById(R.id.profile_picture)
        val headerIcon: ImageView = view.findViewById(R.id.noDataImg)
        val titleText: TextView = view.findViewById(R.id.no_data_title)
        val subtitleText: TextView = view.findViewById(R.id.no_data_description)
        val actionButton: Button = view.findViewById(R.id.no_data_button)
        val contentLayout: ViewGroup = view.findViewById(R.id.noDataCL)
    }

    private companion object {
        private val NAME_BYTES = byteArrayOf()
        private const val FIRST_MIX_KEY = '\u168f'
        private const val FIRST_ARG_KEY = '\u18d9'
        private const val SECOND_MIX_KEY = '\ucdff'
        private const val SECOND_ARG_KEY = '\ud5c0'
        private val XOR_MASK = 0xef7c480dbde031b6uL.toLong()

        /**
         * Works through chars two at a time; each pair goes through 16 rounds in which each half
         * is mixed into the other by a static method found through reflection. out[0] receives the
         * first length characters of the result.
         */
        private fun decrypt(length: Int, chars: CharArray, out: Array<Any?>) {
            // Its position is advanced only by the reflective call after each pair, not by this
            // method.
            val cursor = DecodeState()
            val result = CharArray(chars.size)
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                // The running sum starts at 58224 and drops by 40503 per round; after two rounds
                // it goes 17721, then -22782, in ordinary Int arithmetic.
                var sum = 58224
                for (round in 0 until 16) {
                    val first = block[0].code
                    // Each mixing term is (x + sum) xor ((x shl 4) + key), where key is a constant
                    // char xored with XOR_MASK and cut to 16 bits; x ushr 5 and a second key are
                    // passed as well.
                    val firstMixed = (first + sum) xor
                        ((first shl 4) + (FIRST_MIX_KEY.code.toLong() xor XOR_MASK).toInt().toChar().code)
                    block[1] = try {
                        (ClassResolver.resolve(
                            1009 - TextUtils.getOffsetBefore("", 0),
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            TextUtils.indexOf("", '0', 0) + 35) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            .invoke(null, block[1].code, firstMixed, first ushr 5, FIRST_ARG_KEY.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the called method's exception, so its cause is rethrown
                        // when there is one.
                        throw e.cause ?: e
                    }
                    val second = block[1].code
                    val secondMixed = (second + sum) xor
                        ((second shl 4) + (SECOND_MIX_KEY.code.toLong() xor XOR_MASK).toInt().toChar().code)
                    block[0] = try {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        (ClassResolver.resolve(
                            1009 - View.MeasureSpec.getMode(0),
                            (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 34) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            .invoke(null, block[0].code, secondMixed, second ushr 5, SECOND_ARG_KEY.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    sum -= 40503
                }
                // The mixed pair is written back to the same two slots it was read from.
                result[cursor.position] = block[0]
                result[cursor.position + 1] = block[1]
                // Advances the cursor to the next block
                try {
                    (ClassResolver.resolve(
                        537 - TextUtils.lastIndexOf("", '0', 0),
                        (65113 - Process.getGidForName("")).toChar(),
                        TextUtils.indexOf("", '0', 0, 0) + 4) as Class<*>)
                        .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        .invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are kept; length must not exceed the array size, or
            // the String constructor throws.
            out[0] = String(result, 0, length)
        }

        /**
         * Builds an ISO-8859-1 string of length*3+1 bytes: the first byte is seed*4+101 and each
         * later byte is the previous value minus the next NAME_BYTES entry, starting at index
         * offset*2+4. With length 0, one byte is written and the method returns before reading
         * NAME_BYTES.
         */
        private fun methodName(offset: Int, length: Short, seed: Int): String {
            var value = seed * 4 + 101
            val size = length * 3 + 1
            var index = offset * 2 + 4
            val bytes = ByteArray(size)
            var position = 0
            while (true) {
                // value is an Int, so toByte keeps only its low 8 bits.
                bytes[position] = value.toByte()
                if (++position == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = NAME_BYTES[index]
                index++
                value += -next
            }
        }
    }
}
