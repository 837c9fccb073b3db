/*
 * Drives a list screen: it builds a RecyclerView with a linear or grid layout from a
 * DecoratedNavDoc, attaches a plain or sticky-header adapter, and switches between the list and an
 * empty-state panel. The constructor picks the layout manager. setupAdapter must then run before
 * any section, header-filter or search call, because those read adapter and, for indexed or
 * grouped types, cast it to GroupedListRecyclerAdapter. Searches arrive through filterByTitle and
 * are delayed through a Handler, while applyFilters and header selection act on the adapter at
 * once; search and applyFilters also clear the sticky decoration's header cache. showNoContent
 * fills the empty panel from the doc's placeholders or translated defaults and picks an icon by
 * matching the doc id against decoded strings.
 */
package core

import common.NavView
import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Message
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.NoDataPlaceholder
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import java.util.LinkedList
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.StickyHeaderAdapter
import o.StickyHeaderDecoration

/**
 * Holds the list screen's state; fragment and doc must be non-null at construction, since init
 * dereferences both with !!.
 */
class ListNavView(fragment: ListNavFragment?, doc: DecoratedNavDoc?, view: View) : NavView<DecoratedNavDoc?, ListNavFragment?>(fragment, doc, view) {
    /**
     * Set only by setupAdapter and null until then, so setupAdapter must run before a queued
     * search is handled, because SearchHandler dereferences this with !!.
     */
    private var adapter: FilterableListRecyclerAdapter<*>? = null
    private lateinit var doc: DecoratedNavDoc
    /**
     * Created only for indexed and grouped decorations and null for plain lists, which is why each
     * cache-clearing step checks it first.
     */
    private var decoration: StickyHeaderDecoration? = null
    /**
     * Click handler for the no-results button, installed by bindNothingMatchPlaceholder; a null
     * value there clears any listener on the button.
     */
    private var retryListener: View.OnClickListener? = null
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs this view; search messages use what = 0.
     */
    private val handler: Handler = SearchHandler()
    /**
     * Assigned once in init and never reset, so the !! uses across the class rely on construction
     * having finished.
     */
    private var views: ListViewHolder? = null

    init {
        var context: Context = fragment!!.requireContext()
        // Stores the non-null doc in the field; the rest of this init block still refers to the
        // constructor parameter of the same name.
        this.doc = doc!!
        views = ListViewHolder(view)

        // setup recyclerview
        if (!this.doc.useGridLayout()) {
            val layoutManager = LinearLayoutManager(context)
            views!!.recyclerView.setLayoutManager(layoutManager)
            val itemDecoration = DividerItemDecoration(context, layoutManager.orientation)
            views!!.recyclerView.addItemDecoration(itemDecoration)
        } else {
            // Span count depends on the smallest screen width: 600 dp or more gives 3 columns, so
            // a 720 dp tablet gets 3 and a 360 dp phone gets 2.
            val spanCount = if (context.resources.configuration.smallestScreenWidthDp >= 600) 3 else 2
            val layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
            views!!.recyclerView.setLayoutManager(layoutManager)
            // Grid lists are forced to plain decoration, so a later setupAdapter with this doc
            // takes the else branch, and the header filters stay hidden.
            doc.setDecorationType(NavFragment.DecorationType.PlainDecoration)
        }
    }

    /**
     * Exposes the list-specific holder to NavView, which only knows the base ViewHolder type.
     */
    override fun getViewHolder(): NavView.ViewHolder {
        return getListViewHolder()
    }

    /**
     * Public entry point that just reruns applyTheme.
     */
    fun refreshStyle() {
        applyTheme()
    }

    /**
     * Fills the empty panel for a doc with no items. Title, description and button caption each
     * start from a translated list_nav.nocontents key, and each is replaced by the nothing-found
     * placeholder's value when that value is non-null.
     */
    private fun bindNothingFoundPlaceholder() {
        val placeholder: NoDataPlaceholder? = doc.getNothingFoundPlaceholder()
        var title: String =
            translate("list_nav" + ".nocontents.title")
        var description: String =
            translate("list_nav.nocontents.subtitle")
        var buttonCaption: String =
            translate("list_nav.nocontents.button")
        if (placeholder != null) {
            if (placeholder.getTitle() != null) {
                title = placeholder.getTitle()
            }
        }
        views!!.noDataTitle.setText(title)
        if (placeholder != null) {
            if (placeholder.getDescription() != null) {
                description = placeholder.getDescription()
            }
        }
        views!!.noDataDescription.setText(description)
        if (placeholder != null) {
            if (placeholder.getButtonCaption() != null) {
                buttonCaption = placeholder.getButtonCaption()
            }
        }
        views!!.noDataButton.setText(buttonCaption)
        // The button gets a click listener only when the placeholder carries nav events; those run
        // with empty RenderValues because no list item is involved.
        if (placeholder != null && !placeholder.getNavEventSpecs().isEmpty()) {
            views!!.noDataButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    handleNavEvents(placeholder.getNavEventSpecs(), RenderValues())
                }
            })
        }
    }

    /**
     * Called by showNoResults. Uses the same fallback scheme as bindNothingFoundPlaceholder, but
     * with list_nav.noresults keys and the nothing-match placeholder.
     */
    private fun bindNothingMatchPlaceholder() {
        val placeholder: NoDataPlaceholder? = doc.getNothingMatchPlaceholder()
        var title: String =
            translate("list_nav" + ".noresults.title")
        var description: String =
            translate("list_nav.noresults.subtitle")
        var buttonCaption: String =
            translate("list_nav.noresults.button")
        if (placeholder != null) {
            if (placeholder.getTitle() != null) {
                title = placeholder.getTitle()
            }
        }
        views!!.noDataTitle.setText(title)
        if (placeholder != null) {
            if (placeholder.getDescription() != null) {
                description = placeholder.getDescription()
            }
        }
        views!!.noDataDescription.setText(description)
        if (placeholder != null) {
            if (placeholder.getButtonCaption() != null) {
                buttonCaption = placeholder.getButtonCaption()
            }
        }
        views!!.noDataButton.setText(buttonCaption)
        // Here the button always takes retryListener, even when it is null, rather than any
        // placeholder nav events.
        views!!.noDataButton.setOnClickListener(retryListener)
    }

    /**
     * Stores the listener for the no-results button; it reaches the button only on the next
     * bindNothingMatchPlaceholder call.
     */
    fun setNoResultsListener(listener: View.OnClickListener?) {
        retryListener = listener
    }

    /**
     * Colors the list and the empty panel by contrast mode. Default appearance takes the container
     * color from the theme helper. Any other appearance paints the list and the container with
     * Background4 and the texts with Foreground1 and Foreground2. The button is tinted in every
     * mode.
     */
    override fun applyTheme() {
        super.applyTheme()
        styleBaseViews()
        val contrastModeHelper: ContrastModeHelper = DatadogUserInfoProvider.contrastModeHelper
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            views!!.noDataContainer.setBackgroundColor(
                ThemeHelper.getInstance()
                    .parseColorOrDefault("", -1)
            )
        } else {
            // In non-default appearance this overrides the list background that styleBaseViews set
            // just above.
            Themer.applyBackground("view", views!!.recyclerView,
                NullNode.instance,
                ContrastModeColor.Background4
            )
            views!!.noDataContainer.setBackgroundColor(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Background4, -1
                )
            )
        }
        // Applies the theme's list background again after the contrast branch, so in non-default
        // appearance it runs after the Background4 call above.
        styleBaseViews()
        if (views!!.noDataTitle != null) {
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                views!!.noDataTitle.setTextColor(
                    contrastModeHelper.colorOr(
                        ContrastModeColor.Foreground1,
                        -1
                    )
                )
                views!!.noDataDescription.setTextColor(
                    contrastModeHelper.colorOr(
                        ContrastModeColor.Foreground2,
                        -1
                    )
                )
            }
            // The button tint comes from the default theme's navigation_bar.background_color
            // string, with -1 passed as the default. The caption uses the navigation bar title
            // color, so the button follows the bar's colors.
            views!!.noDataButton.setBackgroundTintList(ColorStateList.valueOf(themeHelper.parseColorOrDefault(
                themeHelper.requireTheme()
                    .default
                    .path("navigation_bar")
                    .path("background_color")
                    .asText(), -1
            )))
            views!!.noDataButton.setTextColor(themeHelper.getNavigationBarTitleColor())
        }
    }

    /** The list's background, from the screen's theme. */
    private fun styleBaseViews() {
        Themer.applyRecyclerBackground("view", views!!.recyclerView, themeHelper.requireTheme().getNav(doc.navtype), null)
    }

    /**
     * After the base update, reruns applyTheme so that colors are set again on each refresh.
     */
    override fun update() {
        super.update()
        applyTheme()
    }

    fun getListAdapter(): FilterableListRecyclerAdapter<*>? {
        return adapter
    }

    /**
     * Chooses the adapter from the decoration type: indexed and grouped docs get a
     * GroupedListRecyclerAdapter with a sticky-header decoration, and every other type gets a
     * FilterableListRecyclerAdapter. Must run before the header-filter and search methods, which
     * read adapter.
     */
    fun setupAdapter(doc: DecoratedNavDoc) {
        when (doc.getDecorationType()) {
            // Indexed lists also show the fast scroller, with its handle colored by Themer's
            // current background.
            NavFragment.DecorationType.IndexedDecoration -> {
                adapter = GroupedListRecyclerAdapter(doc)
                decoration =
                    StickyHeaderDecoration(adapter as StickyHeaderAdapter?)
                views!!.recyclerView.setAdapter(adapter)
                views!!.recyclerView.addItemDecoration(decoration!!)
                views!!.fastScroller.setRecyclerView(views!!.recyclerView)
                views!!.fastScroller.setHandleColor(Themer.currentBackgroundColor())
                views!!.fastScroller.setVisibility(View.VISIBLE)
            }
            // Grouped lists keep the sticky headers but hide the fast scroller.
            NavFragment.DecorationType.GroupedDecoration -> {
                adapter = GroupedListRecyclerAdapter(doc)
                decoration =
                    StickyHeaderDecoration(adapter as StickyHeaderAdapter?)
                views!!.recyclerView.setAdapter(adapter)
                views!!.recyclerView.addItemDecoration(decoration!!)
                views!!.fastScroller.setRecyclerView(views!!.recyclerView)
                views!!.fastScroller.setVisibility(View.GONE)
            }
            else -> {
                adapter = FilterableListRecyclerAdapter(doc)
                views!!.recyclerView.setAdapter(adapter)
                views!!.fastScroller.setRecyclerView(views!!.recyclerView)
                views!!.fastScroller.setVisibility(View.GONE)
            }
        }
        // Every item click runs the doc's nav events, passing the item's raw data, or empty
        // RenderValues when the item has none.
        adapter!!.setOnItemClickListener { info ->
            fragment.executeEvents(
                doc.getNavEventSpecs(), info.rawData ?: RenderValues()
            )
        }
    }

    fun getListViewHolder(): ListViewHolder {
        return views!!
    }

    fun showList() {
        showView(views!!.recyclerView)
    }

    fun hideList() {
        hideView(views!!.recyclerView)
    }

    /**
     * Shows or hides the header filter bar, then passes the section names to the fragment with the
     * translated filters.all label in front. Example: sections [A, B] yield [all-label, A, B];
     * with no eligible sections nothing is passed.
     */
    fun setupHeaderFilters() {
        updateHeaderFiltersVisibility()
        val allSections: LinkedList<String> = collectSections()
        if (!allSections.isEmpty()) {
            allSections.addFirst(
                translate(
                    "filters" + ".all"
                )
            )
            fragment.addHeaderFilters(allSections)
        }
    }

    /**
     * Returns section titles only when the doc is indexed or grouped, the adapter has more than
     * one section, the fragment wants header filters and the layout is not a grid; otherwise it
     * returns an empty list.
     */
    private fun collectSections(): LinkedList<String> {
        val allSections: LinkedList<String> = LinkedList<String>()
        if (doc.getDecorationType() == NavFragment.DecorationType.IndexedDecoration
            || doc.getDecorationType() == NavFragment.DecorationType.GroupedDecoration
        ) {
            // The cast relies on setupAdapter having created a GroupedListRecyclerAdapter for
            // these two decoration types.
            val sections =
                (adapter as GroupedListRecyclerAdapter).getSections()
            if (sections.size > 1) {
                val shouldShow: Boolean =
                    fragment.shouldShowHeaderFilters()
                if (!shouldShow) {
                    return allSections
                }
                if (!doc.useGridLayout()) {
                    allSections.addAll(sections)
                }
            }
        }
        return allSections
    }

    /**
     * Uses the same conditions as collectSections: the filters are shown only with more than one
     * section, the fragment's consent and a linear layout, and every other path hides them. A
     * single-section grouped list, for instance, ends at the hide call.
     */
    private fun updateHeaderFiltersVisibility() {
        if (doc.getDecorationType() == NavFragment.DecorationType.IndexedDecoration
            || doc.getDecorationType() == NavFragment.DecorationType.GroupedDecoration
        ) {
            val count: Int = (adapter as GroupedListRecyclerAdapter).getSections().size
            if (count > 1) {
                if (fragment.shouldShowHeaderFilters()) {
                    if (!doc.useGridLayout()) {
                        // Returning here skips the hide call below.
                        fragment.showHeaderFilters()
                        return
                    }
                }
            }
            fragment.hideHeaderFilters()
        } else {
            fragment.hideHeaderFilters()
        }
    }

    /**
     * Filters the list on a delay so that the search only runs when the user stops typing.
     */
    fun filterByTitle(query: String?) {
        // Dropping pending what-0 messages first means that only the last query typed within 500
        // ms reaches the adapter; typing a, ab and abc quickly runs one search, for abc.
        handler.removeMessages(0)
        handler.sendMessageDelayed(
            handler.obtainMessage(0, query),
            500L
        )
    }

    /**
     * Applies a filters document at once, without the search delay; does nothing when setupAdapter
     * has not run.
     */
    fun applyFilters(document: FiltersDocument) {
        if (getListAdapter() != null) {
            getListAdapter()!!.filter(document)
            if (decoration != null) {
                // Clears the sticky-header decoration's cache after the items change, for grouped
                // and indexed lists.
                decoration!!.headerCache.clear()
            }
        }
    }

    /**
     * Compares the chosen header with the translated all label, ignoring case: a match resets the
     * header filter, and any other value filters by that header. Both paths cast to
     * GroupedListRecyclerAdapter, so this suits only indexed or grouped lists.
     */
    fun selectHeaderFilter(header: String) {
        if (!header.equals(
                translate(
                    "filters" + ".all"
                ), ignoreCase = true
            )
        ) {
            (getListAdapter() as GroupedListRecyclerAdapter).filterByHeader(
                header
            )
        } else {
            (getListAdapter() as GroupedListRecyclerAdapter).resetFilterByHeader()
        }
    }

    /**
     * Shows the empty state for a doc with no items. It hides the loading spinner if the layout
     * has one and binds the nothing-found texts. Only when the fragment still has a context does
     * it reveal the panel, with an icon and a button chosen from the doc.
     */
    fun showNoContent() {
        if (getRootView().findViewById<View>(R.id.loading_progressBar) != null) {
            getRootView().findViewById<View>(R.id.loading_progressBar).setVisibility(
                View.GONE
            )
        }
        bindNothingFoundPlaceholder()
        val context: Context? = fragment.getContext()
        if (context != null) {
            // Dark appearance selects the dark icon variants below.
            val isInDarkMode =
                DatadogUserInfoProvider.contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark
            this.views!!.noDataContainer.setVisibility(View.VISIBLE)
            val id: String = doc.getId()
            // Matches the document id against encoded ids to pick the empty-state icon
            val idMatch: Int = when (id.hashCode()) {
                // Each case computes decodeString's arguments from platform calls, decodes one
                // string into decoded[0], and keeps its index only if the id equals that string
                // exactly, since equal hashes alone don't prove equal strings.
                444959427 -> {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(
                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 187,
                        charArrayOf(),
                        true,
                        1 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        TextUtils.indexOf("", '0') + 14,
                        decoded
                    )
                    if (id == (decoded[0] as String).intern()) 0 else -1
                }
                463027711 -> {
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(
                        184 - TextUtils.indexOf("", "", 0, 0),
                        charArrayOf(),
                        false,
                        4 - TextUtils.indexOf("", '0', 0),
                        TextUtils.lastIndexOf("", '0', 0) + 10,
                        decoded
                    )
                    if (id == (decoded[0] as String).intern()) 1 else -1
                }
                682939873 -> {
                    val rotationBase = 185 - TextUtils.indexOf("", "", 0, 0)
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(
                        rotationBase,
                        charArrayOf(),
                        false,
                        10 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 13,
                        decoded
                    )
                    if (id == (decoded[0] as String).intern()) 2 else -1
                }
                else -> -1
            }
            // Indices 0, 1 and 2 select the notes, chats and bookmarks drawables, each in a dark
            // or light form; -1 hides the image.
            when (idMatch) {
                0 -> {
                    this.views!!.noDataImage.setImageDrawable(
                        context.getDrawable(
                            if (isInDarkMode) R.drawable.ic_no_notes_dark else R.drawable.ic_empty_notes
                        )
                    )
                    showView(this.views!!.noDataImage)
                }
                1 -> {
                    this.views!!.noDataImage.setImageDrawable(
                        context.getDrawable(
                            if (isInDarkMode) R.drawable.ic_no_chats_dark else R.drawable.ic_empty_chats
                        )
                    )
                    showView(this.views!!.noDataImage)
                }
                2 -> {
                    this.views!!.noDataImage.setImageDrawable(
                        context.getDrawable(
                            if (isInDarkMode) R.drawable.ic_no_bookmarks_dark else R.drawable.ic_empty_bookmarks
                        )
                    )
                    showView(this.views!!.noDataImage)
                }
                else -> this.views!!.noDataImage.setVisibility(View.GONE)
            }
            showView(this.views!!.noDataTitle)
            showView(this.views!!.noDataDescription)
            val placeholder: NoDataPlaceholder? = doc.getNothingFoundPlaceholder()
            // Without nav events the button is made INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            if (placeholder != null && !placeholder.getNavEventSpecs().isEmpty()) {
                showView(this.views!!.noDataButton)
            } else {
                this.views!!.noDataButton.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Shows the no-results panel with its texts and the button, but leaves the image's visibility
     * unchanged, and it does not check for a context.
     */
    fun showNoResults() {
        bindNothingMatchPlaceholder()
        views!!.noDataContainer.setVisibility(View.VISIBLE)
        showView(views!!.noDataTitle)
        showView(views!!.noDataDescription)
        showView(views!!.noDataButton)
    }

    /**
     * Hides every empty-state view, including the image, so a later showNoResults starts with no
     * icon.
     */
    fun hideNoData() {
        views!!.noDataImage.setVisibility(View.GONE)
        views!!.noDataContainer.setVisibility(View.GONE)
        views!!.noDataTitle.setVisibility(
            View.GONE
        )
        views!!.noDataDescription.setVisibility(View.GONE)
        views!!.noDataButton.setVisibility(View.GONE)
    }

    /**
     * Runs the delayed search from filterByTitle on the handler's thread, then clears the header
     * cache as applyFilters does.
     */
    internal inner class SearchHandler() : Handler() {
        override fun handleMessage(msg: Message) {
            getListAdapter()!!.search(msg.obj as String)
            if (decoration != null) {
                decoration!!.headerCache.clear()
            }
        }
    }

    /**
     * Looks up each list and empty-state view once from the inflated layout, so callers reuse
     * these references.
     */
    class ListViewHolder(view: View) : NavView.ViewHolder(view) {
        val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.list)
        val fastScroller: FastScrollerView = view.findViewById<FastScrollerView>(R.id.fast_scroller)
        val noDataImage: ImageView = view.findViewById<ImageView>(R.id.noDataImg)
        val noDataTitle: TextView = view.findViewById<TextView>(R.id.no_data_title)
        val noDataDescription: TextView = view.findViewById<TextView>(R.id.no_data_description)
        val noDataButton: Button = view.findViewById<Button>(R.id.no_data_button)
        val noDataContainer: ViewGroup = view.findViewById<ViewGroup>(R.id.noDataCL)

    }

    companion object {
        /**
         * Masked with 7 to form methodName's first byte: 9 and 7 gives 1, and the second byte is
         * that minus one, 0.
         */
        const val cipherShift = 9

        @JvmField
        val cipherTable: ByteArray = byteArrayOf()

        /**
         * Passed, together with each character code, as the second int argument to the
         * per-character helper in decodeString.
         */
        private const val cipherKey = 1547775761

        // Rebuilds an encoded string; the result is written to out[0]
        private fun decodeString(offset: Int, chars: CharArray, reverse: Boolean, rotation: Int, length: Int, out: Array<Any?>) {
            // For each index, adds offset to the char at that index, passes the code with
            // cipherKey to a static method found through ClassResolver and methodName, and stores
            // the returned char. A second resolved method then receives state twice after every
            // character. Afterwards the array is rotated left by rotation and, if reverse is set,
            // reversed.
            val state = DecodeState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars[state.index]
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val encoded = result[position]
                val decoded: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cipherKey
                    args[0] = encoded.code
                    val helperClass = ClassResolver.resolve(
                        374 - KeyEvent.getModifierMetaStateMask().toByte(),
                        (Process.myTid() shr 22).toChar(),
                        (Process.myTid() shr 22) + 14
                    ) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    helperClass.getMethod(
                        methodName(first, second, second),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    ).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method, so the cause is
                    // rethrown when present, which surfaces the underlying error.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                result[position] = decoded
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val helperClass = ClassResolver.resolve(
                        424 - TextUtils.getOffsetBefore("", 0),
                        (((Process.getThreadPriority(0) + 20) shr 6) + 23692).toChar(),
                        28 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    ) as Class<*>
                    val first = (cipherShift and 7).toByte()
                    val second = (first - 1).toByte()
                    helperClass.getMethod(methodName(first, second, second), Any::class.java, Any::class.java)
                        .invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes cdeab,
            // since copy[2..4] moves to the front and copy[0..1] to the end.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal writes result[length - 1 - i] into slot i, so abc becomes cba; the helper
            // is again called with state on each pass.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val classId = 424 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val helperClass = ClassResolver.resolve(
                            classId,
                            (23693 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                            28 - TextUtils.indexOf("", "", 0, 0)
                        ) as Class<*>
                        val first = (cipherShift and 7).toByte()
                        val second = (first - 1).toByte()
                        helperClass.getMethod(methodName(first, second, second), Any::class.java, Any::class.java)
                            .invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                result = reversed
            }
            // The caller reads the string back from out[0].
            out[0] = String(result)
        }

        // Builds a reflective method name from the cipher table
        private fun methodName(first: Byte, second: Byte, third: Byte): String {
            // Builds a byte string of size second * 4 + 1, starting from first * 2 + 97 and adding
            // the next cipherTable byte for each further position, the first read coming at index
            // 4 - third * 2. Every call in decodeString passes second as 0, so the size is 1 and
            // the loop returns after one byte without reading the table.
            var index = 3 - third * 2
            val source: ByteArray? = cipherTable
            val size = second * 4 + 1
            var value = first * 2 + 97
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            if (source == null) {
                value = last + index
                position = -1
            }
            while (true) {
                position++
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += source!![index]
            }
        }
    }
}
