/*
 * Builds row info objects for list rows by rendering per-key mustache templates from a nav
 * document against each row's values. MustacheRowFactory keeps the templates that init stores, and
 * renderString yields null until init has run or when a key has no template. BaseRowFactory fills
 * the shared fields, and the message, person and text factories add their own. A call to
 * preCalculateRow goes into buildRowInfo, then up to MustacheRowFactory.preCalculateRow, which
 * calls createInfoObject; that dispatches to the most-derived override, so the downcasts in each
 * builder depend on that override returning the matching info type.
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
import app.MustacheHelper
import app.SessionRowInflater
import shared.RowInfoCalculator
import java.util.Locale

/**
 * Message rows add body, time, status, level and two colors to the shared base fields. Both entry
 * points share one builder, so they return equal results.
 */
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

    /**
     * The cast holds because the base builder creates its object through createInfoObject, which
     * this class overrides to return a MessageRowInfo.
     */
    private fun buildMessageRowInfo(values: RenderValues): MessageRowInfo {
        val info: MessageRowInfo = super.buildRowInfo(values) as MessageRowInfo
        info.body = renderString(values, bodyKey)
        // A raw creation_formatted_time value wins and is used as-is through toString, without
        // templating; only when it is absent is the time template rendered.
        info.time = if (values.get(creationTimeKey) == null)
            renderString(values, timeKey)
        else
            values.get(creationTimeKey).toString()
        info.status = renderString(values, "status")
        // Level is read from the raw values, not from a template. A missing level becomes an empty
        // string, and a value such as warn becomes WARN under the device's default locale.
        val levelAsStr: Any? = values.get(levelKey)
        info.level = (if (levelAsStr == null) "" else levelAsStr.toString()).uppercase(Locale.getDefault())
        val helper: ThemeHelper = ThemeHelper.getInstance()
        val levelColor: Any? = values.get(levelColorKey)
        // Both colors come from raw values; a missing or unparseable value falls back to -1
        // through parseColorOrDefault.
        info.levelColor = helper.parseColorOrDefault(if (levelColor == null) "" else levelColor.toString(), -1)
        val textHelper: ThemeHelper = ThemeHelper.getInstance()
        val textColor: Any? = values.get(textColorKey)
        info.textColor = textHelper.parseColorOrDefault(if (textColor != null) textColor.toString() else "", -1)
        return info
    }

    /**
     * This and createInfoObject must agree on MessageRowInfo; otherwise the cast in
     * buildMessageRowInfo fails at runtime.
     */
    public override fun newRowInfo(): BaseRowInfo {
        return MessageRowInfo()
    }

    public override fun createInfoObject(): RowInfo {
        return MessageRowInfo()
    }
}

/**
 * Person rows add only position. buildRowInfo and preCalculateRow duplicate the same steps, so a
 * change to one must be copied to the other.
 */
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
     * This calls the base builder directly rather than this class's buildRowInfo, so it repeats
     * the position step itself.
     */
    override fun preCalculateRow(values: RenderValues): RowInfo {
        val info: PersonRowInfo = super.buildRowInfo(values) as PersonRowInfo
        info.position = renderString(values, "position")
        return info
    }
}

/**
 * Session rows add tag styling, start and registration fields, all rendered as strings. All three
 * entry points route into the private builder.
 */
class TaggedSessionRowFactory : SessionRowInflater<BaseSessionRowInfo>() {
    override fun buildRowInfo(values: RenderValues): BaseSessionRowInfo {
        return buildSessionRowInfo(values)
    }

    override fun buildInfo(values: RenderValues): BaseSessionRowInfo {
        return buildSessionRowInfo(values)
    }

    override fun preCalculateRow(values: RenderValues): RowInfo {
        return buildSessionRowInfo(values)
    }

    private fun buildSessionRowInfo(values: RenderValues): SessionRowInfo {
        // This calls the parent builder directly, because this class's buildInfo routes
        // back here. The SessionRowInfo cast depends on newRowInfo below.
        val info: SessionRowInfo = super.buildInfo(values) as SessionRowInfo
        // Each tag field is rendered from its own template key, so a document without that
        // template leaves the field as renderString returns it.
        info.tag = renderString(values, "tag")
        info.tagColor = renderString(values, "tag_color")
        info.tagTitleColor = renderString(values, "tag_title_color")
        info.tagBorderColor = renderString(values, "tag_border_color")
        info.trackIndicatorColor = renderString(values, "track_indicator_color")
        info.start = renderString(values, "start")
        info.registered = renderString(values, "registered")
        return info
    }

    public override fun newRowInfo(): BaseSessionRowInfo {
        return SessionRowInfo()
    }

    public override fun createInfoObject(): RowInfo {
        return SessionRowInfo()
    }
}

/**
 * Text rows add a rendered body to the base fields. The empty string passed to TextRowInfo is
 * replaced once the body renders.
 */
class TextRowFactory : BaseRowFactory<BaseRowInfo>() {
    override fun buildRowInfo(values: RenderValues): BaseRowInfo {
        val textInfo: TextRowInfo = super.buildRowInfo(values) as TextRowInfo
        textInfo.body = renderString(values, "body")
        return textInfo
    }

    public override fun createInfoObject(): RowInfo {
        return TextRowInfo("")
    }

    /**
     * This duplicates buildRowInfo's steps instead of delegating to it, so both must change
     * together.
     */
    override fun preCalculateRow(values: RenderValues): RowInfo {
        val textInfo: TextRowInfo = super.buildRowInfo(values) as TextRowInfo
        textInfo.body = renderString(values, "body")
        return textInfo
    }

    public override fun newRowInfo(): BaseRowInfo {
        return TextRowInfo("")
    }
}

/**
 * The root of the factory chain: it holds the templates and creates the bare info object that
 * every builder then fills.
 */
abstract class MustacheRowFactory<I : RowInfo> : RowInfoCalculator<I> {
    protected open var mustacheTemplates: Map<String, Any>? = null

    /**
     * Must run before any row is built, since renderString reads the templates saved here.
     */
    override fun init(doc: RenderableNavDoc, type: RowRenderType) {
        mustacheTemplates = doc.mustacheTemplates
    }

    /**
     * Only creates the object and attaches the raw values; BaseRowFactory overrides this, so the
     * field rendering happens there.
     */
    override fun preCalculateRow(values: RenderValues): I {
        val info: I = createInfoObject()
        info.rawData = values
        return info
    }

    /**
     * Looks up the template by key and renders it with the row values. It returns null both when
     * the key has no template and when init has not set the templates.
     */
    protected open fun renderString(values: RenderValues, key: String): String? {
        return mustacheTemplates?.get(key)?.let { MustacheHelper.render(it.toString(), values) }
    }

    protected abstract fun createInfoObject(): I
}

/**
 * The type parameter only types buildRowInfo's result; the parent is fixed to RowInfo, so
 * createInfoObject may return any RowInfo.
 */
open class BaseRowFactory<I : BaseRowInfo> : MustacheRowFactory<RowInfo>() {
    override fun createInfoObject(): RowInfo {
        return newRowInfo()
    }

    override fun preCalculateRow(values: RenderValues): RowInfo {
        return buildRowInfo(values)
    }

    @Suppress("UNCHECKED_CAST")
    open fun buildRowInfo(values: RenderValues): I {
        // Calls MustacheRowFactory's version explicitly, because this class's own preCalculateRow
        // calls back into buildRowInfo.
        val info: BaseRowInfo = super.preCalculateRow(values) as BaseRowInfo
        info.title = renderString(values, "title")
        info.subtitle = renderString(values, "subtitle")
        info.badge = renderString(values, "badge")
        info.img = renderString(values, "img")
        info.placeHolder = renderString(values, "placeholder_img")
        // The scale mode comes from a rendered template, so ScaleMode.fromString receives null
        // when img_scale_mode has no template.
        info.imageScaleMode = ScaleMode.fromString(renderString(values, "img_scale_mode"))
        info.backgroundImage = renderString(values, "background_img")
        // Swipe actions are taken from raw values and converted by Jackson into a typed list; when
        // absent, the field keeps whatever the new info object holds.
        val swipeActions: Any? = values.get("swipe_actions")
        if (swipeActions != null) {
            info.swipeActions = ObjectMapperFactory.getMapper()
                .convertValue(swipeActions, object : TypeReference<List<SwipeAction>>() {})
        }
        return info as I
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun newRowInfo(): I {
        return BaseRowInfo() as I
    }
}
