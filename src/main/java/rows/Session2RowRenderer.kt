/*
 * Binds and themes one session row. createViewHolder finds the row's views by id, bindRow fills
 * their texts and sets visibility and layout rules from the row's Session2RowInfo, and applyTheme
 * rewrites placeholders in the row theme JSON with the row's colours before styling each view. Any
 * view can be missing from the inflated layout, so every step checks for null before touching it.
 * Both bind and theme call super first and cast their arguments to this class's ViewHolder and to
 * Session2RowInfo, so they throw ClassCastException for holders not made by createViewHolder or
 * for other row infos.
 */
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
import app.BaseRowInflater
import o.VitalLogger
import java.util.Locale

class Session2RowRenderer : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>() {
    /**
     * The base class binds its own views first (title, subtitle and the rest). This method then
     * sets the session-specific views, and the title line count it reads afterwards depends on
     * that earlier binding.
     */
    override fun bindRow(holder: BaseRowInflater.RowViewHolder?, info: BaseRowInfo?) {
        val viewHolder = holder as ViewHolder
        val sessionInfo = info as Session2RowInfo
        super.bindRow(viewHolder, sessionInfo)
        val start: String? = sessionInfo.start
        val registered: String? = sessionInfo.registered
        val tagColor: String? = sessionInfo.tagColor
        val tagText: String? = sessionInfo.tagText
        val tag: String? = sessionInfo.tag
        // A title on one line leaves room for a two-line subtitle. A wrapped title, or a layout
        // with no title view, caps the subtitle at one line.
        if (viewHolder.title != null && viewHolder.subtitle != null && viewHolder.title!!.lineCount == 1) {
            viewHolder.subtitle!!.setMaxLines(2)
        } else if (viewHolder.subtitle != null) {
            viewHolder.subtitle!!.setMaxLines(1)
        }
        if (viewHolder.start != null) {
            // The text is shown only when it is non-empty. Otherwise the view is hidden. The end
            // and tag views below follow the same rule.
            if (!TextUtils.isEmpty(start)) {
                viewHolder.start!!.setText(start)
                viewHolder.start!!.setVisibility(View.VISIBLE)
            } else {
                viewHolder.start!!.setVisibility(View.GONE)
            }
        }
        if (viewHolder.end != null) {
            // The end view shows the row's registered text, not an end time.
            if (!TextUtils.isEmpty(registered)) {
                viewHolder.end!!.setText(registered)
                viewHolder.end!!.setVisibility(View.VISIBLE)
            } else {
                viewHolder.end!!.setVisibility(View.GONE)
            }
        }
        // The tag view shows tagText. The separate tag field controls only the checkmark further
        // down.
        if (viewHolder.tag != null) {
            if (!TextUtils.isEmpty(tagText)) {
                viewHolder.tag!!.setText(tagText)
                viewHolder.tag!!.setVisibility(View.VISIBLE)
            } else {
                viewHolder.tag!!.setVisibility(View.GONE)
            }
        }
        // With a tag color the hours block is hidden and the tag is placed below the title.
        // Without one the hours block is shown and the subtitle is not placed right of the tag.
        if (!TextUtils.isEmpty(tagColor)) {
            if (viewHolder.layoutHours != null) {
                viewHolder.layoutHours!!.setVisibility(View.GONE)
            }
            if (viewHolder.tag != null) {
                val layoutParams: RelativeLayout.LayoutParams =
                    viewHolder.tag!!.layoutParams as RelativeLayout.LayoutParams
                // The tag sits under the title.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title)
                viewHolder.tag!!.setLayoutParams(layoutParams)
                if (viewHolder.subtitle != null) {
                    val subtitleLayoutParams: RelativeLayout.LayoutParams =
                        viewHolder.subtitle!!.layoutParams as RelativeLayout.LayoutParams
                    // The subtitle follows the tag on the same line.
                    subtitleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tag)
                    viewHolder.subtitle!!.setLayoutParams(subtitleLayoutParams)
                }
            }
        } else {
            if (viewHolder.layoutHours != null) {
                viewHolder.layoutHours!!.setVisibility(View.VISIBLE)
            }
            if (viewHolder.subtitle != null) {
                val subtitleLayoutParams: RelativeLayout.LayoutParams =
                    viewHolder.subtitle!!.layoutParams as RelativeLayout.LayoutParams
                // This clears the RIGHT_OF rule that the tag-colour branch adds. If this holder
                // was bound before with a tag colour, the subtitle would otherwise stay pinned
                // beside the tag.
                subtitleLayoutParams.removeRule(RelativeLayout.RIGHT_OF)
                viewHolder.subtitle!!.setLayoutParams(subtitleLayoutParams)
            }
        }
        // The checkmark is visible exactly when the row's tag is non-empty.
        if (!TextUtils.isEmpty(tag)) {
            if (viewHolder.checkmark != null) {
                viewHolder.checkmark!!.setVisibility(View.VISIBLE)
            }
        } else if (viewHolder.checkmark != null) {
            viewHolder.checkmark!!.setVisibility(View.GONE)
        }
        // The expander is made visible on every bind and is never hidden here.
        if (viewHolder.expander != null) {
            viewHolder.expander!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Edits the JSON from rowTheme() in place before styling any view, so the views below see the
     * row's own colours rather than unfilled placeholders.
     */
    override fun applyTheme(holder: BaseRowInflater.RowViewHolder?, info: BaseRowInfo?) {
        val viewHolder = holder as ViewHolder
        val sessionInfo = info as Session2RowInfo
        super.applyTheme(viewHolder, sessionInfo)
        val values: JsonNode = rowTheme()
        // Jackson's path(...).asText() gives an empty string when a key is missing, so a theme
        // without image_view.background_color matches neither branch and stays unchanged.
        val tagColorString: String = values.path("image_view").path("background_color").asText()
        // Theme placeholders that were not filled from the row are removed
        if (!TextUtils.isEmpty(sessionInfo.imageBackgroundColor) && tagColorString.contains("tag_color")) {
            (values.get("image_view") as ObjectNode).put("background_color", sessionInfo.imageBackgroundColor)
        } else if (tagColorString.contains("{")) {
            (values.get("image_view") as ObjectNode).remove("background_color")
        }
        val tagFontColor: String = values.path("tag").path("font_color").asText()
        // This follows the same rule for the tag font colour, using the row's tagTitleColor in
        // place of a tag_font_color placeholder.
        if (!TextUtils.isEmpty(sessionInfo.tagTitleColor) && tagFontColor.contains("tag_font_color")) {
            (values.get("tag") as ObjectNode).put("font_color", sessionInfo.tagTitleColor)
        } else if (tagFontColor.contains("{")) {
            (values.get("tag") as ObjectNode).remove("font_color")
        }
        val scheduleHiddenString: String = values.path("datetime").path("_secondary").path("hidden").asText()
        val tagBorderColor: String? = sessionInfo.tagBorderColor
        // A datetime._secondary.hidden value containing "end_date_hidden" is replaced by the row's
        // tagBorderColor. An empty but non-null tagBorderColor still replaces it, because this
        // check is on null only.
        if (tagBorderColor != null && scheduleHiddenString.contains("end_date_hidden")) {
            (values.get("datetime").get("_secondary") as ObjectNode).put("hidden", tagBorderColor)
        } else if (scheduleHiddenString.contains("{") && values.get("datetime") != null
            && values.get("datetime").get("_secondary") != null
        ) {
            (values.get("datetime").get("_secondary") as ObjectNode).remove("hidden")
        }
        if (viewHolder.start != null) {
            Themer.applyTextStyle("datetime", viewHolder.start!!, values, null)
        }
        if (viewHolder.end != null) {
            // get("datetime") returns null when the theme has no datetime key, so the path call
            // throws. The catch logs the error and leaves the end view unstyled.
            try {
                val endDateTime: JsonNode = values.get("datetime")
                    .path(Themer.SpecificThemeSelector.Secondary.suffix)
                // The end view is styled from the datetime secondary node, while the start view
                // above uses the whole theme.
                Themer.applyTextStyle("datetime", viewHolder.end!!, endDateTime, null)
            } catch (e: Exception) {
                VitalLogger.error(TAG, "unable to apply secondary on datetime")
            }
        }
        if (viewHolder.tag != null) {
            Themer.applyTextStyle("tag", viewHolder.tag!!, values, null)
        }
        if (viewHolder.sideBar != null) {
            Themer.applyBackground("image_view", viewHolder.sideBar!!, values, null)
        }
        if (viewHolder.checkmark != null) {
            Themer.applyCheckmark(viewHolder.checkmark!!, rowTheme())
        }
        if (viewHolder.number != null) {
            // The number view takes the same "tag" text style as the tag view.
            Themer.applyTextStyle("tag", viewHolder.number!!, values, null)
        }
        if (viewHolder.expander != null) {
            Themer.applyExpanderColor("title", viewHolder.expander!!, values)
        }
        if (viewHolder.separator != null) {
            Themer.applyBottomBorder(viewHolder.separator!!, values)
        }
    }

    /**
     * findViewById returns null for ids the inflated layout lacks. That is why every field of the
     * holder is nullable and checked in bindRow and applyTheme.
     */
    override fun createViewHolder(view: View): BaseRowInflater.RowViewHolder {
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

    /**
     * Holds the session views that this renderer adds on top of the base holder's title, subtitle,
     * image and badge.
     */
    class ViewHolder(view: View) : BaseRowInflater.RowViewHolder(view) {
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
