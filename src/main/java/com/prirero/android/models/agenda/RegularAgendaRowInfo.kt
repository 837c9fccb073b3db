/*
 * Renders one agenda session row into a RowAgendaRegularBinding: it fills in the times, title and
 * subtitle, rebuilds the tag chips and inline round images as child views, then sets the bottom
 * padding based on which of those ended up visible. bindToViewHolder is the entry point and calls
 * the private helpers in a fixed order, ending with contrast-mode theming. It keeps the binding it
 * filled so that setIndicatorVisibility can later act on the same views. Inline images load
 * asynchronously through ImageLoader and fall back to initials, a tinted oval or a no-photo
 * placeholder, depending on the event's initials setting. The nested InlineImage and Tag classes
 * are Jackson-bound Serializable payloads.
 */
package com.prirero.android.models.agenda

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.flexbox.FlexboxLayout
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.EventTheme
import com.prirero.reraa17.R

import java.io.Serializable

import app.DeviceUtils
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import common.hide
import common.show
import o.CornerCheckmarkDrawable
import o.DatadogUserInfoProvider
import o.ImageLoader
import o.initials

/**
 * The list fields have private setters, so only JSON deserialization fills them; start, end,
 * title, subtitle and isRegistered are not declared here and are read from the superclass.
 */
class RegularAgendaRowInfo : BaseAgendaRowInfo() {

    /**
     * A list of inline "images" (which, may be rendered as a user's round image or initials)
     * to show on this row
     */
    @JsonProperty("inline_images")
    var inlineImages: List<InlineImage>? = null
        private set

    /**
     * A list of inline "tags" to appear on this row
     */
    @JsonProperty("tags")
    var tags: List<Tag>? = null
        private set

    /**
     * Holds the binding last passed through bindToViewHolder; it stays null until a
     * RegularAgendaViewHolder is bound, and until then setIndicatorVisibility does nothing.
     */
    private var binding: RowAgendaRegularBinding? = null

    override fun bindToViewHolder(
        holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder,
        position: Int,
        simpleDayInfo: String
    ) {
        // Holders of any other type are left untouched.
        if (holder is AgendaDayRecyclerAdapter.RegularAgendaViewHolder) {
            // Inside apply, bare names such as title and subtitle refer to the binding's views,
            // which is why this row's own fields are qualified with this@RegularAgendaRowInfo.
            holder.binding.apply {
                startTime.text = start
                endTime.text = end
                title.text = this@RegularAgendaRowInfo.title
                // TextUtils.isEmpty treats null and "" the same, so both hide the subtitle view.
                if (TextUtils.isEmpty(this@RegularAgendaRowInfo.subtitle)) {
                    subtitle.hide()
                } else {
                    subtitle.text = this@RegularAgendaRowInfo.subtitle
                    subtitle.show()
                }

                // Start fresh. We have to remove all the views since they are dynamic
                tagsLayout.removeAllViews()
                imagesLayout.removeAllViews()

                // The layout's context is used to create the dynamic children, so they inherit the
                // row's theme.
                val context = tagsLayout.context

                // By default, label the session name as bold
                title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

                // A null tags list reaches the elvis branch and hides the layout, while an empty
                // list is hidden inside the block.
                tags?.run {
                    if (this.isNullOrEmpty()) {
                        tagsLayout.hide()
                    } else {
                        val sideMargins = DeviceUtils.dpToPx(4f).toInt()
                        for (tag in this) {
                            val tagView = TextView(context)
                            val layoutParams = FlexboxLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // setMargins takes left, top, right, bottom, so each chip gets 4dp
                            // only to its right and below, spacing the chips as the flexbox wraps
                            // them.
                            layoutParams.setMargins(0, 0, sideMargins, sideMargins)
                            tagView.layoutParams = layoutParams
                            // SRC_ATOP keeps the shape's outline and alpha but replaces its
                            // colour; a missing or unparseable background_color falls back to the
                            // navigation bar background colour.
                            val tagBg =
                                context.resources.getDrawable(R.drawable.shape_tag)
                            // A tag without background_color or font_color falls back to the
                            // default colour.
                            tagBg.setColorFilter(
                                tag.backgroundColor?.let { ThemeHelper.getInstance().parseColorOrDefault(it, ThemeHelper.getInstance().getNavigationBarBackgroundColor()) } ?: ThemeHelper.getInstance().getNavigationBarBackgroundColor(),
                                PorterDuff.Mode.SRC_ATOP
                            )
                            tagView.background =
                                tagBg
                            tagView.text = tag.label
                            // A missing or unparseable font_color falls back to white.
                            tagView.setTextColor(
                                tag.fontColor?.let { ThemeHelper.getInstance().parseColorOrDefault(it, Color.WHITE) } ?: Color.WHITE)
                            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                            // Tags are excluded from accessibility, and their content description
                            // is cleared.
                            tagView.importantForAccessibility =
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO
                            tagView.contentDescription = null
                            tagsLayout.addView(tagView)
                        }
                        tagsLayout.show()
                    }
                } ?: tagsLayout.hide()

                inlineImages?.run {
                    if (isNullOrEmpty()) {
                        imagesLayout.hide()
                    } else {
                        // Each image is a 42dp square with a 6dp right and bottom margin.
                        val imageSize = DeviceUtils.dpToPx(42f).toInt()
                        val imageMargin = DeviceUtils.dpToPx(6f).toInt()
                        for (image in this) {
                            imagesLayout.addView(
                                getInlineImage(
                                    context, image,
                                    imageSize, imageMargin
                                )
                            )
                        }
                        imagesLayout.show()
                    }
                } ?: imagesLayout.hide()

                // This must run after both blocks above, because it reads the visibility they set.
                // Tags visible gives 4dp; only images visible gives 4dp; neither visible gives
                // 8dp. The value is applied only as bottom padding.
                val paddingVertical: Int = when {
                    tagsLayout.visibility == View.VISIBLE -> DeviceUtils.dpToPx(4f).toInt()
                    imagesLayout.visibility == View.VISIBLE -> DeviceUtils.dpToPx(4f).toInt()
                    else -> DeviceUtils.dpToPx(8f).toInt()
                }

                // registeredImage is one companion-level drawable, and the same instance is set on
                // every registered row.
                showOrHideRegistrationCheckMark(this, this@RegularAgendaRowInfo.isRegistered, registeredImage)
                // Themed only for registered rows, after the check mark has been set.
                themeRegistrationCheckMarkIconEventually(
                    this, this@RegularAgendaRowInfo.isRegistered)

                root.setPadding(0, 0, 0, paddingVertical)

                // Contrast theming runs last, after all the text has been assigned.
                themeForContrastMode(this)

                // Saved so that setIndicatorVisibility can reach this row's views later.
                binding = this
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden indicator takes up no layout space.
     */
    override fun setIndicatorVisibility(visible: Boolean) {
        binding?.indicator?.root?.visibility = when(visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Each call passes NullNode.instance as the theme directives together with a
     * ContrastModeColor: Background3 for the container, Foreground2 for the times and subtitle,
     * and Foreground1 for the title.
     */
    private fun themeForContrastMode(binding: RowAgendaRegularBinding) {
        Themer.applyViewBackground(
            binding.rowAgendaContainer,
            NullNode.instance,
            ContrastModeColor.Background3
        )
        Themer.applyTextStyle(
            null,
            binding.startTime,
            NullNode.instance,
            ContrastModeColor.Foreground2
        )
        Themer.applyTextStyle(
            null,
            binding.endTime,
            NullNode.instance,
            ContrastModeColor.Foreground2
        )
        Themer.applyTextStyle(
            null,
            binding.subtitle,
            NullNode.instance,
            ContrastModeColor.Foreground2
        )
        Themer.applyTextStyle(
            null,
            binding.title,
            NullNode.instance,
            ContrastModeColor.Foreground1
        )
    }

    /**
     * checkMark is passed to setImageDrawable as is, even when it is null.
     */
    fun showOrHideRegistrationCheckMark(
        binding: RowAgendaRegularBinding,
        isRegistered: Boolean,
        checkMark: CornerCheckmarkDrawable?
    ) {
        if (isRegistered) {
            binding.registeredCheck.setImageDrawable(checkMark)
            binding.registeredCheck.show()
        } else {
            binding.registeredCheck.hide()
        }
    }

    /**
     * The check mark is themed from the "list_row" node of the "sessionslist_nav" nav; if either
     * is missing, it keeps its default look.
     */
    fun themeRegistrationCheckMarkIconEventually(binding: RowAgendaRegularBinding, isRegistered: Boolean) {
        if (isRegistered) {
            val eventTheme = getEventTheme()
            val nav = eventTheme.getNav("sessionslist_nav")
            // Only theme the check mark when the sessions list defines a row style
            if (nav != null && nav.get("list_row") != null) {
                val node = eventTheme.getNav("sessionslist_nav").get("list_row")
                themeCheckMarkRight(binding.registeredCheck, node)
            }
        }
    }

    /**
     * Both arguments are forced non-null with !!, so a null view or null node throws
     * NullPointerException; the caller above only passes a node it has already checked.
     */
    fun themeCheckMarkRight(registeredCheck: ImageView?, themeDirectives: JsonNode?) {
        Themer.applyCheckmark(registeredCheck!!, themeDirectives!!)
    }

    fun getEventTheme(): EventTheme {
        return ThemeHelper.getInstance().requireTheme()
    }

    /**
     * Returns the ImageView at once, and in the loading path its drawable is set later from the
     * listener callbacks. Cases: url null with initials on gives a synchronous initials drawable;
     * url null with initials off loads "" and falls back through the listener; a non-null url is
     * loaded.
     */
    private fun getInlineImage(
        context: Context,
        imageData: InlineImage,
        imageSize: Int,
        margin: Int
    ): ImageView {
        val imageView = ImageView(context)

        val layoutParams = FlexboxLayout.LayoutParams(imageSize, imageSize)
        layoutParams.setMargins(0, 0, margin, margin)
        imageView.layoutParams = layoutParams

        // The initials setting is read fresh on each call from the current event.
        val shouldShowUserInitials = DatadogUserInfoProvider.deserializer.event.isShouldShowUserInitials

        if (imageData.url == null && shouldShowUserInitials) {
            // No URL to load, just show the drawable
            val inlineRoundImageDrawable = buildInlineRoundImageDrawable(imageData)
            imageView.setImageDrawable(inlineRoundImageDrawable)
        } else {
            // The no-photo placeholder URL is derived from the event's nodeUrl.
            val noPhotoUrl =
                DatadogUserInfoProvider.deserializer.event.nodeUrl + "/icon.nophoto/file.png"

            // A null url is turned into "" because the loader needs a string; the listener then
            // decides the outcome.
            ImageLoader.load(
                imageData.url ?: "",
                context, object : ImageLoader.Listener() {
                    // If a drawable arrived, it is used; otherwise initials are built if enabled,
                    // or else the no-photo placeholder is loaded into the view.
                    override fun onLoadingComplete(drawable: Drawable?) {
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable)
                        } else if (shouldShowUserInitials) {
                            imageView.setImageDrawable(buildInlineRoundImageDrawable(imageData))
                        } else {
                            // Revert to no-photo placeholder if these images fail to load
                            ImageLoader.load(noPhotoUrl, imageView)
                        }
                    }

                    // With initials off, a failure always ends at the placeholder.
                    override fun onLoadingFailed(exception: Exception) {
                        if (!shouldShowUserInitials) {
                            // we are not showing user initials: the no-photo placeholder, no need to progress further
                            ImageLoader.load(noPhotoUrl, imageView)
                            return
                        }

                        // Handler() binds to the current thread's looper, and the drawable is set
                        // in a posted task.
                        val handler = Handler()
                        handler.post {
                            val inlineRoundImageDrawable = buildInlineRoundImageDrawable(imageData)
                            imageView.setImageDrawable(inlineRoundImageDrawable)
                        }
                    }
                })
        }

        return imageView
    }

    /**
     * When called after a failed load with a url present, this yields the oval, not initials. For
     * example, url "x" and title "Ann" gives a tinted oval, while url null and title "Ann" gives a
     * round drawable with the initials.
     */
    fun buildInlineRoundImageDrawable(imageData: InlineImage): Drawable {
        val imageUrl = imageData.url
        val initials = imageData.title
        // Initials are drawn only when the URL is empty and the title is present. If
        // there is a URL, or the title is null or empty, a plain oval tinted with the primary colour is
        // returned.
        if (TextUtils.isEmpty(imageUrl) && !initials.isNullOrEmpty()) {
            return getRoundTextDrawable(initials.initials())
        } else {
            val ovalShape = getOvalShapeDrawable()
            // The plain oval is tinted with the navigation bar background colour, the same colour
            // the initials drawable uses as its fill.
            ovalShape.setColorFilter(ThemeHelper.getInstance().getNavigationBarBackgroundColor(), PorterDuff.Mode.SRC_ATOP)
            return ovalShape
        }
    }

    /**
     * Delegates to the library's MATERIAL palette, which returns the same colour for the same key.
     */
    fun getMaterialColor(key: Any?): Int {
        return ColorGenerator.MATERIAL.getColor(key)
    }

    /**
     * Draws the text in the navigation bar title colour on a round fill of the navigation bar
     * background colour.
     */
    fun getRoundTextDrawable(text: String?): Drawable {
        return TextDrawable.builder()
            .beginConfig()
            .textColor(ThemeHelper.getInstance().getNavigationBarTitleColor())
            .endConfig()
            .buildRound(text, ThemeHelper.getInstance().getNavigationBarBackgroundColor())
    }

    /**
     * A new instance on each call, so the colour filter applied in buildInlineRoundImageDrawable
     * affects only that one drawable.
     */
    fun getOvalShapeDrawable(): ShapeDrawable {
        return ShapeDrawable(OvalShape())
    }


    /**
     * An inline round image (or the initials of its title) shown on a session row
     */
    class InlineImage : Serializable {

        companion object {
            /**
             * A fixed serialVersionUID keeps Java serialization of this class stable across
             * builds.
             */
            private const val serialVersionUID = 7130477987343384108L
        }

        @JsonProperty("title")
        var title: String? = null
            private set

        @JsonProperty("url")
        var url: String? = null
            private set

        /**
         * Prints both fields in quotes; a null field prints as null.
         */
        override fun toString(): String {
            return "InlineImage{" +
                    "title='" + title + '\''.toString() +
                    ", url='" + url + '\''.toString() +
                    '}'.toString()
        }
    }

    class Tag : Serializable {

        companion object {
            /**
             * A fixed serialVersionUID keeps Java serialization of this class stable across
             * builds.
             */
            private const val serialVersionUID = 962804084259878542L
        }

        @JsonProperty("label")
        var label: String? = null
            private set

        @JsonProperty("font_color")
        var fontColor: String? = null
            private set

        @JsonProperty("background_color")
        var backgroundColor: String? = null
            private set

        /**
         * The background_color field is printed under the key backgroundColor, while font_color
         * keeps its JSON name.
         */
        override fun toString(): String {
            return "Tag{" +
                    "label='" + label + '\''.toString() +
                    ", font_color='" + fontColor + '\''.toString() +
                    ", backgroundColor='" + backgroundColor + '\''.toString() +
                    '}'.toString()
        }
    }

    companion object {

        /**
         * A fixed serialVersionUID keeps Java serialization of the row class stable.
         */
        private const val serialVersionUID = -3845899632905316365L

        /**
         * A single check mark drawable is created once and shared by every row that shows the
         * registered mark.
         */
        private val registeredImage = CornerCheckmarkDrawable()
    }
}
