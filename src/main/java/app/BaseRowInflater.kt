/*
 * Turns a navigation section document into one list row. It loads row data, computes a row info,
 * inflates a row layout, and binds text, badge, image, click handling and theme onto a
 * RowViewHolder. configure must run first, because it stores the section document and the render
 * type that inflateRow, rowTheme and the click listener read with non-null assertions. fetchView
 * returns its container at once and fills it later from a coroutine, while loadRowInfo runs the
 * same data path but returns the row info instead of binding it. bindRows reuses or inflates child
 * views, then bindRow and applyTheme fill and style each holder.
 */
package app

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.models.ds.sourceLoader
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.utils.RenderValues
import androidx.fragment.app.FragmentManager
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.ImageLoader
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

public abstract class BaseRowInflater<H : BaseRowInflater.RowViewHolder, I : BaseRowInfo> private constructor(
    contrastModeHelper: ContrastModeHelper
) {
    /**
     * Raw JSON of the current row, set by fetchView and loadRowInfo; while it is null, rowTheme
     * uses MissingNode instead.
     */
    @JvmField
    public var rowData: JsonNode? = null
    private var sectionDoc: RenderableNavDoc? = null
    private var renderType: RowRenderType? = null

    /**
     * Stays false until fetchView or loadRowInfo runs, and bindRow adds a click listener only when
     * it is true.
     */
    private var rowsClickable: Boolean = false
    /**
     * Both public constructors end in the private one with the contrast mode helper from
     * DatadogUserInfoProvider, and the byte argument is ignored.
     */
    public constructor(b: Byte) : this(DatadogUserInfoProvider.contrastModeHelper)
    public constructor() : this(0.toByte())
    /**
     * Open so subclasses can supply the document; configure, rowTheme and the click listener all
     * assert that its result is non-null.
     */
    public open fun getNavDoc(): RenderableNavDoc? = sectionDoc

    /**
     * Returns the container at once, empty if it was newly created. Rows are bound later, when the
     * launched coroutine finishes, and if any step yields null the coroutine returns and leaves
     * the container as it was.
     */
    public fun fetchView(node: JsonNode?, group: ViewGroup? = null): ViewGroup {
        val rowView: ViewGroup = group ?: createContainer(AppContextHolder.get())

        rowData = node
        rowsClickable = true
        DatadogUserInfoProvider.scope.launch {
            var navDoc: RenderableNavDoc = getNavDoc() ?: return@launch
            // The "eventslist" section loads no data and builds its single row from fixed title
            // and image keys.
            if (navDoc.id == "eventslist") {
                val overrides = mapOf(
                    "title" to "section_title.other_events",
                    "img" to "icon.spotman.all-events"
                )
                val rowInfo = navDoc.getRowInfoCalculator<BaseRowInfo>()?.preCalculateRow(RenderValues(overrides))
                bindRows(rowView, mutableListOf(rowInfo ?: return@launch))
                return@launch
            }
            val sourceLoader = navDoc.sourceLoader ?: return@launch
            // A failed load yields no row
            val rows = sourceLoader.load<Map<String, Any?>>(false).catch { }.firstOrNull() ?: return@launch
            val rowInfo = navDoc.getRowInfoCalculator<BaseRowInfo>()?.preCalculateRow(RenderValues(rows))
            bindRows(rowView, mutableListOf(rowInfo ?: return@launch))
        }
        return rowView
    }

    /**
     * Follows the same path as fetchView but suspends until done and returns the row info. It
     * returns null when the document, loader, loaded data or row calculator is missing.
     */
    public suspend fun loadRowInfo(node: JsonNode?): BaseRowInfo? {
        rowData = node
        rowsClickable = true
        val navDoc = getNavDoc() ?: return null
        if (navDoc.id == "eventslist") {
            val overrides = mapOf(
                "title" to "section_title.other_events",
                "img" to "icon.spotman.all-events"
            )
            return navDoc.getRowInfoCalculator<BaseRowInfo>()?.preCalculateRow(RenderValues(overrides))
        }
        val sourceLoader = navDoc.sourceLoader ?: return null
        // A failed load yields no row
        val rows = sourceLoader.load<Map<String, Any?>>(false).catch { }.firstOrNull() ?: return null
        return navDoc.getRowInfoCalculator<BaseRowInfo>()?.preCalculateRow(RenderValues(rows))
    }

    protected fun rowRenderType(): RowRenderType? = renderType

    /**
     * Needs configure first, because renderType is asserted non-null.
     */
    public fun inflateRow(group: ViewGroup): View =
        inflate(renderType!!.getResourceId(), group)
    public fun inflateLayout(group: ViewGroup, layoutId: Int): View =
        inflate(layoutId, group)
    /**
     * Passing false for attachToRoot applies the parent's layout params but leaves adding the view
     * to the caller, as bindRows does.
     */
    protected open fun inflate(layoutId: Int, group: ViewGroup): View =
        LayoutInflater.from(group.context).inflate(layoutId, group, false)
    @Suppress("UNCHECKED_CAST")
    public open fun createViewHolder(view: View): H = RowViewHolder(view) as H
    /**
     * Both info and holder are asserted non-null.
     */
    public open fun bindRow(holder: H?, info: I?) {
        setRowText(info!!.title, holder!!.title)
        setRowText(info.subtitle, holder.subtitle)
        val badgeText: String? = info.badge
        holder.badge?.apply {
            // A single-space badge shows the badge view without changing its text.
            if (badgeText == " ") {
                visibility = View.VISIBLE
            } else {
                // Otherwise the trimmed badge must parse to a non-zero number, which is shown as
                // its integer part: 3.7 shows "3". A value of 0, blank text or unparsable text
                // hides the badge but keeps its space.
                val trimmed: String = badgeText?.trim { it <= ' ' } ?: ""
                val count: String = trimmed.takeIf { it.isNotEmpty() }?.let {
                    CouchTyper.toFloatOrNull(it)?.takeIf { value -> value != 0.0f }
                }?.run { toInt().toString() } ?: ""
                count.takeIf { it.isNotEmpty() }?.let {
                    text = it
                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.INVISIBLE
                }
            }
        }
        // Empty strings count as absent, so bindImage falls back from img to placeHolder only when
        // img is null or empty.
        val imageUrl: String? = info.img
            ?.takeUnless { it.isEmpty() }
        val iconUrl: String? = info.placeHolder
            ?.takeUnless { it.isEmpty() }

        bindImage(imageUrl, holder.image, info, iconUrl)
        if (rowsClickable) {
            // The raw data is captured at bind time and passed, with the RowNavDoc event specs, to
            // the CoreFragment found from this view. For other document types the specs argument
            // is null.
            val values = info.rawData
            holder.itemView.apply {
                val itemContext = context
                setOnClickListener {
                    val navDoc: NavDoc = getNavDoc()!!
                    FragmentManager.findFragment<CoreFragment>(this).executeEvents((navDoc as? RowNavDoc)?.navEventSpecs, values)
                }
            }
        }
        holder.itemView.apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Text is cut to 150 characters per allowed line: with maxLines 2, a 400-character title
     * becomes 300 characters with an end ellipsis. Empty text or maxLines 0 hides the view without
     * replacing its old text, and the content description gets the value used, which may be empty.
     */
    private fun setRowText(s: String?, view: TextView?) {
        view?.apply {
            var value = s.orEmpty()
            if (!TextUtils.isEmpty(value) && maxLines > 0) {
                val limit = maxLines * 150
                if (limit > 0 && value.length > limit) {
                    value = value.substring(0, limit)
                    ellipsize = TextUtils.TruncateAt.END
                }
                setText(value)
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
            contentDescription = value
        }
    }

    /**
     * When both URLs are empty, the bitmap is cleared but visibility is left unchanged. When both
     * are set, imageUrl wins over iconUrl.
     */
    public open fun bindImage(imageUrl: String?, view: ImageView?, info: I?, iconUrl: String?) {
        // nothing to show
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(iconUrl)) {
            // clear the image
            view?.setImageBitmap(null)
            return
        }
        view?.apply {
            visibility = View.VISIBLE
            // do not show image if there is a special tag for this
            if (getTag(com.prirero.reraa17.R.id.no_placeholder) != null) {
                setImageBitmap(null)
                // apply is inline, so this return leaves bindImage itself.
                return
            }
            ImageLoader.load(imageUrl ?: iconUrl, this)
        }
    }
    protected fun rowDataOrMissing(): JsonNode = rowData ?: MissingNode.getInstance()
    /**
     * Needs a non-null nav document, and combines the render type's row type, the row data and the
     * document's theme override.
     */
    protected open fun rowTheme(): JsonNode = themeHelper.requireTheme().getRow(
        renderType?.rowType,
        rowDataOrMissing(),
        getNavDoc()!!.rowThemeOverride
    )
    public open fun applyTheme(holder: H?, info: I?) {
        val node = rowTheme()
        // Without a render type the map is empty, so every color lookup below passes null.
        val colors: Map<String, ContrastModeColor> = renderType?.let {
            ContrastColors.forRenderType(it)
        } ?: emptyMap()
        Themer.applyViewBackground(holder!!.itemView, node, colors["background"])
        holder.title?.also {
            Themer.applyTextStyle("title", it, node, colors["title"])
        }
        holder.subtitle?.also {
            Themer.applyTextStyle("subtitle", it, node, colors["subtitle"])
        }
        holder.badge?.also {
            Themer.applyTextStyle("badge", it, node, colors["badge"])
        }
        holder.imageArrow?.also {
            Themer.applyDisclosure("list_row", it, node)
        }
        holder.image?.also {
            Themer.applyImageStyle("image_view", it, node)
        }
        // The divider is painted with the title's font color setting.
        holder.horizontalDivider?.also {
            Themer.applyFontColorBackground("title", it, node, colors["divider"])
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindRows(group: ViewGroup, rows: List<BaseRowInfo?>) {
        // Only the first row's "visible" flag decides whether the container is visible.
        group.visibility = if (rows.isEmpty() || rows[0]?.rawData?.get("visible") == false) {
            View.GONE
        } else {
            View.VISIBLE
        }
        for (i in rows.indices) {
            val info = rows[i] as I?
            val child = group.getChildAt(i)
            val holder: H
            // Existing children are reused by index. A reused child is themed before and after
            // binding, and a new one only after.
            if (child == null) {
                val view = inflateRow(group)
                group.addView(view)
                holder = createViewHolder(view)
            } else {
                holder = createViewHolder(child)
                applyTheme(holder, info)
            }
            bindRow(holder, info)
            applyTheme(holder, info)
        }
        // drop rows left over from an earlier, longer list
        for (index in group.childCount - 1 downTo rows.size) {
            // With three children and one row, indices 2 and then 1 are removed; counting down
            // keeps the lower indices valid.
            group.removeViewAt(index)
        }
    }

    /**
     * Set fields
     *
     * @param doc the section data
     * @param type the row type
     */
    public fun configure(doc: RenderableNavDoc?, type: RowRenderType) {
        // Stored before getNavDoc is called, since the default getNavDoc reads this field; a null
        // doc makes the assertion throw.
        sectionDoc = doc
        val navDoc: NavDoc = getNavDoc()!!
        // The grid cell layout is used only when the document is a DecoratedNavDoc whose
        // useGridLayout returns true. A false result, or any other document type, uses the row
        // layout.
        when ((navDoc as? DecoratedNavDoc)?.useGridLayout()) {
            true -> type.renderCellLayout()
            else -> type.renderRowLayout()
        }
        renderType = type
    }

    /**
     * Each view is looked up once by id. An id missing from the layout leaves its field null, and
     * bindRow and applyTheme skip null views.
     */
    public open class RowViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        @JvmField
        public var title: TextView? = rowView.findViewById(com.prirero.reraa17.R.id.title)
        @JvmField
        public var subtitle: TextView? = rowView.findViewById(com.prirero.reraa17.R.id.subtitle)
        @JvmField
        public var image: ImageView? = rowView.findViewById(com.prirero.reraa17.R.id.image)
        @JvmField
        public var badge: TextView? = rowView.findViewById(com.prirero.reraa17.R.id.badge)
        @JvmField
        public var imageArrow: ImageView? = rowView.findViewById(com.prirero.reraa17.R.id.image_arrow)
        @JvmField
        public var backgroundImage: ImageView? = rowView.findViewById(com.prirero.reraa17.R.id.backgroundImage)
        @JvmField
        public var backgroundOverlay: View? = rowView.findViewById(com.prirero.reraa17.R.id.backgroundOverlay)

        /**
         * The horizontal line drawn as a divider between rows
         */
        @JvmField
        public var horizontalDivider: View? = rowView.findViewById(com.prirero.reraa17.R.id.horizontalDivider)
    }

    public companion object {
        /**
         * Shared by all inflaters through the companion.
         */
        private val themeHelper: ThemeHelper = ThemeHelper.getInstance()
        protected const val TAG: String = "BaseRowInflater"
        /**
         * Default container when fetchView gets no group: vertical, full width, with a height that
         * wraps its rows.
         */
        private fun createContainer(context: Context): ViewGroup = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
    }
}
