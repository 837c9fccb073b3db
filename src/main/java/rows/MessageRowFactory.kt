package rows

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.SwipeAction
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.image.ScaleMode
import com.prirero.reraa17.R
import java.util.Locale

class MessageRowFactory : BaseRowFactory<BaseRowInfo>() {
    private companion object {
        private val creationTimeKey: String = "creation_formatted_time"
        private val timeKey: String = "time"
        private val bodyKey: String = "body"
        private val levelKey: String = "level"
        private val textColorKey: String = "text_color"
        private val levelColorKey: String = "level_color"
    }

    override fun buildRowInfo(values: RenderValues): BaseRowInfo {
        return buildMessageRowInfo(values)
    }

    override fun preCalculateRow(values: RenderValues): RowInfo {
        return buildMessageRowInfo(values)
    }

    private fun buildMessageRowInfo(values: RenderValues): MessageRowInfo {
        // The cast holds only while newRowInfo and createInfoObject both return MessageRowInfo.
        // Changing either one makes this throw ClassCastException.
        val info: MessageRowInfo = super.buildRowInfo(values) as MessageRowInfo
        info.body = renderString(values, bodyKey)
        // A preformatted creation time is used as is, without Mustache rendering. The "time"
        // template is rendered only when that key is absent.
        info.time = if (values.get(creationTimeKey) == null)
            renderString(values, timeKey)
        else
            values.get(creationTimeKey).toString()
        info.status = renderString(values, "status")
        val levelAsStr: Any? = values.get(levelKey)
        // A missing level becomes an empty string. Upper-casing uses the device locale, so the
        // result can differ between locales.
        info.level = (if (levelAsStr == null) "" else levelAsStr.toString()).uppercase(Locale.getDefault())
        val helper: ThemeHelper = ThemeHelper.instance()
        val levelColor: Any? = values.get(levelColorKey)
        // A missing colour is passed as an empty string, never null. The same holds for the text
        // colour below.
        info.levelColor = helper.parseColor(if (levelColor == null) "" else levelColor.toString(), -1)
        val textHelper: ThemeHelper = ThemeHelper.instance()
        val textColor: Any? = values.get(textColorKey)
        info.textColor = textHelper.parseColor(if (textColor != null) textColor.toString() else "", -1)
        return info
    }

    public override fun newRowInfo(): BaseRowInfo {
        return MessageRowInfo()
    }

    public override fun createInfoObject(): RowInfo {
        return MessageRowInfo()
    }
}

class PersonRowFactory : BaseRowFactory<BaseRowInfo>() {
    public override fun newRowInfo(): BaseRowInfo {
        return PersonRowInfo()
    }

    public override fun createInfoObject(): RowInfo {
        return PersonRowInfo()
    }

    override fun buildRowInfo(values: RenderValues): BaseRowInfo {
        val info: PersonRowInfo = super.buildRowInfo(values) as PersonRowInfo
        info.position = renderString(values, "position")
        return info
    }

    /**
     * This repeats buildRowInfo instead of calling it, so both must be kept in step when fields
     * are added.
     */
    override fun preCalculateRow(values: RenderValues): RowInfo {
        val info: PersonRowInfo = super.buildRowInfo(values) as PersonRowInfo
        info.position = renderString(values, "position")
        return info
    }
}

class Session2RowRenderer : SessionRowRenderer() {
    override fun bindView(holder: RowRenderer.ViewHolder, info: BaseRowInfo) {
        val viewHolder = holder as ViewHolder
        val sessionInfo = info as Session2RowInfo
        super.bindView(viewHolder, sessionInfo)
        val start: String? = sessionInfo.start
        val registered: String? = sessionInfo.registered
        val tagColor: String? = sessionInfo.tagColor
        val tagText: String? = sessionInfo.tagText
        val tag: String? = sessionInfo.tag
        // lineCount is 0 before the title has been laid out, so a first bind gives the subtitle
        // one line. It gets two lines only once the title is known to fit on one line.
        if (viewHolder.title != null && viewHolder.subtitle != null && viewHolder.title!!.lineCount == 1) {
            viewHolder.subtitle!!.setMaxLines(2)
        } else if (viewHolder.subtitle != null) {
            viewHolder.subtitle!!.setMaxLines(1)
        }
        if (viewHolder.start != null) {
            val view: View = viewHolder.start!!
            // 8 is View.GONE and 0 is View.VISIBLE. The text is shown only when it is non-empty
            // and the view is not already GONE. Otherwise the view is hidden. The end and tag
            // views below follow the same rule.
            if (!TextUtils.isEmpty(start) && view.visibility != 8) {
                viewHolder.start!!.setText(start)
                viewHolder.start!!.setVisibility(0)
            } else {
                viewHolder.start!!.setVisibility(8)
            }
        }
        if (viewHolder.end != null) {
            val view: View = viewHolder.end!!
            if (!TextUtils.isEmpty(registered) && view.visibility != 8) {
                viewHolder.end!!.setText(registered)
                viewHolder.end!!.setVisibility(0)
            } else {
                viewHolder.end!!.setVisibility(8)
            }
        }
        if (viewHolder.tag != null) {
            val view: View = viewHolder.tag!!
            if (!TextUtils.isEmpty(tagText) && view.visibility != 8) {
                viewHolder.tag!!.setText(tagText)
                viewHolder.tag!!.setVisibility(0)
            } else {
                viewHolder.tag!!.setVisibility(8)
            }
        }
        // With a tag color the hours block is hidden and the tag is placed below the title
        if (!TextUtils.isEmpty(tagColor)) {
            if (viewHolder.layoutHours != null) {
                viewHolder.layoutHours!!.setVisibility(8)
            }
            if (viewHolder.tag != null) {
                val layoutParams: RelativeLayout.LayoutParams =
                    viewHolder.tag!!.layoutParams as RelativeLayout.LayoutParams
                // Rule 3 is RelativeLayout.BELOW, so the tag sits under the title.
                layoutParams.addRule(3, R.id.title)
                viewHolder.tag!!.setLayoutParams(layoutParams)
                if (viewHolder.subtitle != null) {
                    val subtitleLayoutParams: RelativeLayout.LayoutParams =
                        viewHolder.subtitle!!.layoutParams as RelativeLayout.LayoutParams
                    // Rule 1 is RelativeLayout.RIGHT_OF, so the subtitle follows the tag on the
                    // same line.
                    subtitleLayoutParams.addRule(1, R.id.tag)
                    viewHolder.subtitle!!.setLayoutParams(subtitleLayoutParams)
                }
            }
        }
        // The checkmark is visible exactly when the row has a non-empty tag.
        if (!TextUtils.isEmpty(tag)) {
            if (viewHolder.checkmark != null) {
                viewHolder.checkmark!!.setVisibility(0)
            }
        } else if (viewHolder.checkmark != null) {
            viewHolder.checkmark!!.setVisibility(8)
        }
        if (viewHolder.expander != null) {
            viewHolder.expander!!.setVisibility(0)
        }
    }

    override fun applyTheme(holder: RowRenderer.ViewHolder, info: BaseRowInfo) {
        val viewHolder = holder as ViewHolder
        val sessionInfo = info as Session2RowInfo
        super.applyTheme(viewHolder, sessionInfo)
        val values: JsonNode = themeNode()
        // path() returns a missing node whose text is empty, so a theme without this section
        // matches neither branch. That keeps the get() casts below from reaching null.
        val tagColorString: String = values.path("image_view").path("background_color").asText()
        // Theme placeholders that were not filled from the row are removed
        if (!TextUtils.isEmpty(sessionInfo.imageBackgroundColor) && tagColorString.contains("tag_color")) {
            (values.get("image_view") as ObjectNode).put("background_color", sessionInfo.imageBackgroundColor)
        } else if (tagColorString.contains("{")) {
            (values.get("image_view") as ObjectNode).remove("background_color")
        }
        val tag: String = values.path("tag").path("font_color").asText()
        if (!TextUtils.isEmpty(sessionInfo.tagTitleColor) && tag.contains("tag_font_color")) {
            (values.get("tag") as ObjectNode).put("font_color", sessionInfo.tagTitleColor)
        } else if (tag.contains("{")) {
            (values.get("tag") as ObjectNode).remove("font_color")
        }
        // Unlike the two substitutions above, this one only checks for null. An empty
        // tagBorderColor still replaces the "end_date_hidden" placeholder.
        val scheduleHiddenString: String = values.path("datetime").path("_secondary").path("hidden").asText()
        val sync: String? = sessionInfo.tagBorderColor
        if (sync != null && scheduleHiddenString.contains("end_date_hidden")) {
            (values.get("datetime").get("_secondary") as ObjectNode).put("hidden", sync)
        } else if (scheduleHiddenString.contains("{") && values.get("datetime") != null
            && values.get("datetime").get("_secondary") != null
        ) {
            (values.get("datetime").get("_secondary") as ObjectNode).remove("hidden")
        }
        // All placeholder substitutions must finish before any Themer call reads the node. The
        // datetime, tag and image_view sections are read from it below.
        if (viewHolder.start != null) {
            Themer.applyTheme("datetime", viewHolder.start, values, null)
        }
        if (viewHolder.end != null) {
            // A theme without a "datetime" section makes get() return null and throws. The error
            // is logged and the end view keeps its previous styling.
            try {
                val endDateTime: JsonNode = values.get("datetime")
                    .path(Themer.SpecificThemeSelector.Secondary.key)
                Themer.applyTheme("datetime", viewHolder.end, endDateTime, null)
            } catch (e: Exception) {
                EventLogger.error(logTag, "unable to apply secondary on datetime")
            }
        }
        if (viewHolder.tag != null) {
            Themer.applyTheme("tag", viewHolder.tag, values, null)
        }
        if (viewHolder.sideBar != null) {
            // The side bar takes its style from the image_view section, including the background
            // colour substituted above.
            Themer.applyStyle("image_view", viewHolder.sideBar, values, null)
        }
        if (viewHolder.checkmark != null) {
            Themer.applyImageTheme(viewHolder.checkmark, themeNode())
        }
        if (viewHolder.number != null) {
            // The number view reuses the tag theme.
            Themer.applyTheme("tag", viewHolder.number, values, null)
        }
        if (viewHolder.expander != null) {
            Themer.applyLayout("title", viewHolder.expander, values)
        }
        if (viewHolder.separator != null) {
            Themer.applySeparatorLayout(viewHolder.separator, values)
        }
    }

    override fun createViewHolder(view: View): RowRenderer.ViewHolder {
        val viewHolder = ViewHolder(view)
        viewHolder.title = view.findViewById<TextView>(R.id.title)
        viewHolder.subtitle = view.findViewById<TextView>(R.id.subtitle)
        viewHolder.image = view.findViewById<ImageView>(R.id.image)
        viewHolder.badge = view.findViewById<TextView>(R.id.badge)
        viewHolder.start = view.findViewById<TextView>(R.id.start)
        viewHolder.end = view.findViewById<TextView>(R.id.end)
        viewHolder.tag = view.findViewById<TextView>(R.id.tag)
        viewHolder.layoutHours = view.findViewById<LinearLayout>(R.id.layout_hours)
        viewHolder.checkmark = view.findViewById<ImageView>(R.id.checkmark)
        viewHolder.expander = view.findViewById<ImageView>(R.id.expander)
        viewHolder.number = view.findViewById<TextView>(R.id.number)
        viewHolder.separator = view.findViewById<View>(R.id.separator)
        viewHolder.sideBar = view.findViewById<View>(R.id.side_bar)
        return viewHolder
    }

    class ViewHolder(view: View) : SessionRowRenderer.ViewHolder(view) {
        @JvmField var checkmark: ImageView? = null
        @JvmField var end: TextView? = null
        @JvmField var expander: ImageView? = null
        @JvmField var sideBar: View? = null
        @JvmField var number: TextView? = null
        @JvmField var separator: View? = null
        @JvmField var start: TextView? = null
        @JvmField var tag: TextView? = null
        @JvmField var layoutHours: LinearLayout? = null
    }
}

open class DefaultRowRenderer : RowRenderer<RowRenderer.ViewHolder, BaseRowInfo>()

class TaggedSessionRowFactory : SessionRowFactory() {
    override fun buildRowInfo(values: RenderValues): BaseRowInfo {
        return buildErrorRowInfo(values)
    }

    override fun buildSessionRowInfo(values: RenderValues): BaseSessionRowInfo {
        return buildErrorRowInfo(values)
    }

    override fun preCalculateRow(values: RenderValues): RowInfo {
        return buildErrorRowInfo(values)
    }

    private fun buildErrorRowInfo(values: RenderValues): SessionRowInfo {
        // This calls the parent builder directly, because this class's buildSessionRowInfo routes
        // back here. The SessionRowInfo cast depends on newRowInfo below.
        val info: SessionRowInfo = super.buildSessionRowInfo(values) as SessionRowInfo
        info.tag = renderString(values, "tag")
        info.tagColor = renderString(values, "tag_color")
        info.tagTitleColor = renderString(values, "tag_title_color")
        info.tagBorderColor = renderString(values, "tag_border_color")
        info.trackIndicatorColor = renderString(values, "track_indicator_color")
        info.start = renderString(values, "start")
        info.registered = renderString(values, "registered")
        return info
    }

    public override fun newRowInfo(): BaseRowInfo {
        return SessionRowInfo()
    }

    public override fun createInfoObject(): RowInfo {
        return SessionRowInfo()
    }
}

class TextRowFactory : BaseRowFactory<BaseRowInfo>() {
    override fun buildRowInfo(values: RenderValues): BaseRowInfo {
        val info: BaseRowInfo = super.buildRowInfo(values)
        val textInfo: TextRowInfo = info as TextRowInfo
        textInfo.body = renderString(values, "body")
        return textInfo
    }

    public override fun createInfoObject(): RowInfo {
        return TextRowInfo("")
    }

    /**
     * This mirrors buildRowInfo and must stay in step with it.
     */
    override fun preCalculateRow(values: RenderValues): RowInfo {
        val info: BaseRowInfo = super.buildRowInfo(values)
        val textInfo: TextRowInfo = info as TextRowInfo
        textInfo.body = renderString(values, "body")
        return textInfo
    }

    public override fun newRowInfo(): BaseRowInfo {
        return TextRowInfo("")
    }

    class ScreenMetrics private constructor(@JvmField var bounds: WindowBoundsSupport.Bounds) {

        constructor(bounds: Rect) : this(WindowBoundsSupport.Bounds(bounds))

        /**
         * Equality and hashCode both depend on bounds alone. An object of any other class, even
         * one holding the same bounds, is never equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other != null && javaClass == other.javaClass) {
                val metrics = other as ScreenMetrics
                return bounds == metrics.bounds
            }
            return false
        }

        override fun hashCode(): Int {
            return bounds.hashCode()
        }

        /**
         * The output carries the label "WindowMetrics" and prints the bounds as a Rect.
         */
        override fun toString(): String {
            val builder = StringBuilder().append("WindowMetrics { bounds: ")
            val bounds = this.bounds
            return builder.append(Rect(bounds.left, bounds.top, bounds.right, bounds.bottom))
                .append(" }").toString()
        }
    }
}

/**
 * init must run before any rendering. Until then mustacheTemplates is null and that null is what
 * reaches MustacheRenderer.
 */
abstract class MustacheRowFactory<I : RowInfo> : RowFactory<I> {
    protected open var mustacheTemplates: Map<String, Any>? = null

    override fun init(doc: RenderableNavDoc, type: RowRenderType) {
        mustacheTemplates = doc.mustacheTemplates
    }

    /**
     * This only creates the info object and attaches the raw values. Subclasses render the
     * individual fields on top of it.
     */
    override fun preCalculateRow(values: RenderValues): I {
        val info: I = createInfoObject()
        info.renderValues = values
        return info
    }

    protected open fun renderString(values: RenderValues, key: String): String? {
        return MustacheRenderer.render(key, mustacheTemplates, values)
    }

    protected abstract fun createInfoObject(): I
}

open class BaseRowFactory<I : BaseRowInfo> : MustacheRowFactory<RowInfo>() {
    override fun createInfoObject(): RowInfo {
        return newRowInfo()
    }

    /**
     * Precalculation is the full build, so every field is rendered up front.
     */
    override fun preCalculateRow(values: RenderValues): RowInfo {
        return buildRowInfo(values)
    }

    @Suppress("UNCHECKED_CAST")
    open fun buildRowInfo(values: RenderValues): I {
        // This calls the MustacheRowFactory version, not the override below it. That override
        // calls buildRowInfo, so calling it here would recurse without end. The instance comes
        // from createInfoObject, so subclasses get their own info type.
        val info: BaseRowInfo = super.preCalculateRow(values) as BaseRowInfo
        info.title = renderString(values, "title")
        info.subtitle = renderString(values, "subtitle")
        info.badge = renderString(values, "badge")
        info.img = renderString(values, "img")
        info.placeholderImg = renderString(values, "placeholder_img")
        // The rendered scale mode may be null when the template key is absent.
        info.imgScaleMode = ScaleMode.fromString(renderString(values, "img_scale_mode"))
        info.backgroundImg = renderString(values, "background_img")
        // With no "swipe_actions" value the field is left as created. Jackson's convertValue
        // throws IllegalArgumentException when the value does not fit a list of SwipeAction.
        val swipeActions: Any? = values.get("swipe_actions")
        if (swipeActions != null) {
            info.swipeActions = ObjectMapperFactory.mapper()
                .convertValue(swipeActions, object : TypeReference<List<SwipeAction>>() {})
        }
        // The unchecked cast holds only while newRowInfo yields an I.
        return info as I
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun newRowInfo(): I {
        return BaseRowInfo() as I
    }
}

class TimingClickListener(private val timing: TimingProvider) : View.OnClickListener {
    override fun onClick(view: View) {
        TimingProvider.handleClick(timing)
    }
}

class RowClickListener(private val handler: RowClickHandler) : View.OnClickListener {
    override fun onClick(view: View) {
        RowClickHandler.handleClick(handler)
    }
}
