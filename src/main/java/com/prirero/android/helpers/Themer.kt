/*
 * Applies theme settings described in JSON to Android views, including colors, borders, corner
 * radii, text styling, tints, visibility, margins and widths. Most styling methods follow the same
 * path. They take the child under the given key if the node has one, flatten it with
 * resolveSelectors, then read plain fields such as background_color. Those strings go to the
 * ThemeHelper singleton, or the method builds GradientDrawable, StateListDrawable or
 * RippleDrawable objects itself. Selector keys such as _tablet or _landscape_phone are merged in
 * only when their device conditions hold, and flattened results stay in pairCache until clearCache
 * runs. When ContrastModeHelper reports a non-default appearance, the methods that take a
 * ContrastModeColor use its color instead of the JSON value, and most do so only when that
 * argument is non-null.
 */
package com.prirero.android.helpers

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.Pair
import android.util.StateSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.material.button.MaterialButton
import com.prirero.android.models.enums.TextGravity
import com.prirero.android.models.enums.VerticalGravity
import com.prirero.android.utils.image.ScaleMode
import com.prirero.reraa17.R
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.DeviceUtils
import app.PointerDrawable
import com.makeramen.roundedimageview.RoundedImageView
import com.viewpagerindicator.CirclePageIndicator

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import o.CornerCheckmarkDrawable
import o.DeviceContext
import o.DisclosureDrawable
import o.ExpanderDrawable
import o.ProgressBarView
import o.VitalLogger
import o.ViewPaddingHelper

object Themer {
    /**
     * Shared color written by updateBackgroundColor and applyToolbarBackground and read by
     * currentBackgroundColor. It starts at 0 until one of those writers runs, and the !! reads
     * expect it to stay non-null.
     */
    private var backgroundColor: Int? = 0
    /**
     * Source of the contrast appearance and contrast colors consulted before any JSON color in the
     * methods that take a ContrastModeColor.
     */
    private var contrastModeHelper: ContrastModeHelper = ContrastModeHelper()
    /**
     * Singleton that parses color strings, loads images and applies state-aware colors and
     * drawables for most methods here.
     */
    private var themeHelper: ThemeHelper = ThemeHelper.getInstance()

    /**
     * Use this method to retrieve current background color globally.
     */
    @JvmStatic
    fun currentBackgroundColor(): Int {
        // In a non-default contrast appearance, the contrast Primary color wins and the stored
        // background color is only its fallback.
        val mode = contrastModeHelper.appearance
        return if (mode != ContrastModeHelper.Appearance.Default)
            contrastModeHelper.colorOr(ContrastModeColor.Primary, backgroundColor!!)
        else
            backgroundColor!!
    }

    /**
     * Log tag passed to VitalLogger by mergeNodes, applyTopMargin and applyExpanderColor.
     */
    private val tag = "Themer"

    /**
     * Read by the ThemeSelector conditions for the current orientation and for tablet detection.
     */
    private val deviceContext: DeviceContext = DeviceContext.instance

    /**
     * Deep-merges updateNode into mainNode and returns the result. A null, missing or NullNode
     * update leaves mainNode as the result, and a null or missing main returns the update itself.
     * Two arrays are concatenated, and two objects are merged field by field. Any other pair of
     * types returns mainNode unchanged. Example: main {"a":1,"b":{"c":1},"l":[1]} merged with
     * update {"a":2,"b":{"d":2},"l":[3]} gives {"a":2,"b":{"c":1,"d":2},"l":[1,3]}.
     */
    fun mergeNodes(mainNode: JsonNode?, updateNode: JsonNode?): JsonNode? {
        if (updateNode == null || updateNode.isMissingNode or updateNode.isNull) return mainNode
        if (mainNode == null || mainNode.isMissingNode) return updateNode
        // Array plus array gives a copy of the main array with the update's elements appended
        // after it, so main itself is not modified.
        if (mainNode.isArray && updateNode.isArray) {
            return (mainNode as ArrayNode).deepCopy().addAll((updateNode as ArrayNode))
        } else if (mainNode.isObject && updateNode.isObject) {
            // The merge writes into a deep copy, so the caller's mainNode keeps its old contents;
            // resolveSelectors relies on this.
            val main = (mainNode as ObjectNode).deepCopy()
            val iterator: Iterator<String> = updateNode.fieldNames()
            while (iterator.hasNext()) {
                val updatedFieldName = iterator.next()
                val valueToBeUpdated = main.path(updatedFieldName)
                val updatedValue: JsonNode = updateNode.path(updatedFieldName)
                // Only when both sides of a field are objects does the merge recurse. Every other
                // combination is settled in this branch: both arrays are concatenated, and a base
                // array or object facing a different update type is kept. Anything else, such as a
                // scalar, missing or null base, is replaced by the update.
                if (!valueToBeUpdated.isObject || !updatedValue.isObject) {
                    // If the value is not object, it's just a simple value or undetermined nodes (MissingNode or NullNode),
                    // just overwrite the base properties with the update(regardless update node has properties or not)
                    if (valueToBeUpdated.isArray && updatedValue.isArray) {
                        // Example: base "tags":[1,2] and update "tags":[3] store "tags":[1,2,3].
                        main.put(updatedFieldName, (valueToBeUpdated as ArrayNode).deepCopy().addAll((updatedValue as ArrayNode)))
                    } else if (valueToBeUpdated.isArray && !updatedValue.isArray || valueToBeUpdated.isObject && !updatedValue.isObject) {
                        // do nothing when updrade value type is not same as the base one.
                    } else {
                        // Reached for a missing or scalar base, so a new field is added and a
                        // scalar is overwritten. An update that is NullNode also replaces a scalar
                        // base here.
                        main.put(updatedFieldName, updatedValue)
                    }
                } else {
                    try {
                        // Recursive call on two objects always returns an object, so the !! holds.
                        // If the nested merge throws, the warning is logged and the base value of
                        // this field stays as it was.
                        val update: JsonNode = mergeNodes((valueToBeUpdated as ObjectNode).deepCopy(), (updatedValue as ObjectNode))!!
                        main.put(updatedFieldName, update)
                    } catch (e: Exception) {
                        VitalLogger.warn(tag, "Unable to merge json map")
                    }
                }
            }
            return main
        }
        // Mismatched top-level types, such as an object merged with an array, return the main node
        // untouched.
        return mainNode
    }

    /**
     * Folds the list left to right with mergeNodes, so later nodes override earlier ones. Starting
     * from MissingNode makes the first node the initial result itself, and an empty list returns
     * MissingNode.
     */
    fun mergeAll(nodes: List<JsonNode>): JsonNode? {
        var result: JsonNode? = MissingNode.getInstance()

        for (node in nodes) {
            result = mergeNodes(result, node)
        }

        return result
    }

    /**
     * Maps an input node to its next resolution step and whether that step merged anything. Keys
     * compare by JsonNode equality, and entries reflect the device conditions at the time they
     * were computed. Nothing is evicted until clearCache empties the map.
     */
    private val pairCache = ConcurrentHashMap<JsonNode, Pair<JsonNode, Boolean>>()

    /**
     * Flattens selector keys into their parent object in repeated passes until a pass merges
     * nothing. On a tablet, {"font_color":"#000","_tablet":{"font_color":"#FFF"}} gives
     * {"font_color":"#FFF"} in the first pass, and the second pass finds no selector keys and
     * stops. Keys whose selectors do not all match are dropped, and keys that parse to no
     * selectors, such as _selected, are kept as ordinary fields.
     */
    @JvmStatic
    fun resolveSelectors(node: JsonNode): JsonNode {
        var root = node
        var needsMore = true
        while (needsMore) {
            // Each pass looks in the cache first, so a node seen before skips parsing and matching
            // entirely.
            val pair = if (pairCache.containsKey(root)) pairCache[root]!!
            else {
                // Scalars, arrays and missing nodes have no selector keys and resolve to
                // themselves in a single pass.
                if (root.isObject.not()) {
                    val newPair = Pair.create(root, false)
                    pairCache[root] = newPair
                    newPair
                } else {
                    // The fields iterator removes selector keys as it goes, so it works on a copy
                    // and the cached caller node is left intact.
                    val objectNode = (root as ObjectNode).deepCopy()
                    var removed = false
                    var updatedNode: JsonNode = objectNode
                    val entryIterator: MutableIterator<Map.Entry<String, JsonNode>> = objectNode.fields()
                    while (entryIterator.hasNext()) {
                        val entry = entryIterator.next()
                        val terms = ThemeSelector.parse(entry.key)
                        // An empty term list means the key is an ordinary field, including keys
                        // with unknown suffixes like _selected, and the key is left in place.
                        if (terms.isNotEmpty()) {
                            entryIterator.remove()
                            // The selector key is already removed at this point. A non-object
                            // value is therefore discarded without being merged.
                            if (entry.value != null && entry.value.let { it.isObject }) {
                                // All selectors in a combined key must match, so _landscape_tablet
                                // applies only to a tablet in landscape.
                                var allMatch = true
                                for (term in terms) {
                                    if (!term.matches()) {
                                        allMatch = false
                                        break
                                    }
                                }
                                if (allMatch) {
                                    // mergeNodes merges into a copy of updatedNode, so earlier
                                    // matches in this pass are kept. The current key is dropped
                                    // from that copy; other selector keys it still holds are
                                    // handled by the next pass.
                                    updatedNode = mergeNodes(updatedNode, entry.value)!!
                                    (updatedNode as ObjectNode).remove(entry.key)
                                    removed = true
                                }
                            }
                        }
                    }

                    // The pair records the result of this pass and whether another pass is needed.
                    // It is cached under the node this pass started from.
                    val newPair = Pair.create<JsonNode, Boolean>(updatedNode, removed)
                    pairCache[root] = newPair
                    newPair
                }
            }

            root = pair.first
            // Any merge triggers another pass, because a merged block can bring in its own
            // selector keys or leave ones the copy still held.
            needsMore = pair.second
        }
        return root
    }

    /**
     * Returns the background_color of the keyed child, falling back to DKGRAY when it is missing
     * or unparseable. In a non-default contrast appearance it returns the contrast color for mode,
     * with white as the fallback.
     */
    fun backgroundColorFor(key: String, node: JsonNode, mode: ContrastModeColor): Int {
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            // Contrast mode is active, skip the remote theme resolution
            return contrastModeHelper.colorOr(mode, Color.WHITE)
        }

        // When the node has no child under key, the node itself is read, so callers may pass
        // either the parent or the child.
        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)
        return themeHelper.parseColorOrDefault(resolvedNode.path("background_color").asText(), Color.DKGRAY)
    }

    /**
     * Styles a view background in this order: optional background image, then a contrast color or
     * JSON color, then visibility. With border_color, the color goes into a rounded
     * GradientDrawable with a 1dp stroke. Without it, the color is applied through ThemeHelper
     * together with the _selected color. A missing or empty background_color makes the view
     * transparent.
     */
    @JvmStatic
    fun applyBackground(key: String, view: View, node: JsonNode, mode: ContrastModeColor?) {
        val objectNode = if (node.has(key)) node[key] else node
        val resolvedNode = resolveSelectors(objectNode)
        // The _selected child holds pressed or selected variants and is MissingNode when absent;
        // its asText() then returns an empty string.
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        var viewTarget = view
        // A CardView is styled through its first child rather than itself. An exception from
        // getChildAt is rethrown as RuntimeException.
        if (view is CardView) {
            try {
                viewTarget = (view as ViewGroup).getChildAt(0)
            } catch (e: Exception) {
                throw RuntimeException("CardView must have at least on child view")
            }

        }

        // BACKGROUND IMAGE
        if (resolvedNode.has("background_image")) {
            // The image loads before the color branch, so a background color applied afterward can
            // replace what the image set on the same view.
            themeHelper.loadImage(
                resolvedNode.path("background_image").asText(),
                selectedNode.path("background_image").asText(),
                viewTarget,
                themeHelper.eventTheme,
                null
            )
        }

        // The contrast color is used only when a contrast appearance is active and the caller
        // passed a mode; otherwise the JSON colors apply.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null) {
            viewTarget.setBackgroundColor(contrastModeHelper.colorOr(mode, Color.WHITE))
        } else {
            // BACKGROUND COLOR
            if (resolvedNode.has("background_color") &&
                TextUtils.isEmpty(resolvedNode.path("background_color").asText()).not()
            ) {

                // Handle borders if present
                if (resolvedNode.has("border_color")) {
                    // The GradientDrawable is built fresh for this view and carries the state
                    // colors, the corner radius and the border stroke.
                    val transparentBackground = GradientDrawable().mutate() as GradientDrawable
                    // The corner radius is read from border_width as a raw pixel count without dp
                    // scaling. A non-integer such as "1.5" makes toInt throw
                    // NumberFormatException, and negative values become 0.
                    val radius = resolvedNode.path("border_width").asText()
                    if (TextUtils.isEmpty(radius).not()) {
                        val cornerRadius = radius.toInt()
                        transparentBackground.cornerRadius = (if (cornerRadius > 0) cornerRadius.toFloat() else 0f)
                    }

                    if (resolvedNode.has("background_color")) {
                        themeHelper.applyStateColors(
                            transparentBackground,
                            resolvedNode.path("background_color").asText(),
                            selectedNode.path("background_color").asText()
                        )
                    }

                    // The border stroke is always 1dp wide; an unparseable border_color leaves the
                    // drawable without a stroke.
                    themeHelper.parseColorOrNull(resolvedNode.path("border_color").asText())
                        ?.let { transparentBackground.setStroke(DeviceUtils.dpToPx(1f).toInt(), it) }

                    ThemeHelper.applyDrawable(transparentBackground, viewTarget)
                }
                // Handle pure background color
                else {
                    // An unparseable background_color returns from the whole method here, so the
                    // hidden flag is not applied either.
                    val color = themeHelper.parseColorOrNull(resolvedNode.path("background_color").asText())
                    themeHelper.parseColorOrNull(selectedNode.path("background_color").asText())
                    if (color == null) {
                        return
                    }

                    themeHelper.applyBackground(
                        resolvedNode.path("background_color").asText(),
                        selectedNode.path("background_color").asText(),
                        viewTarget
                    )
                }
            } else {
                // With no usable background_color the view is set to the fallback color,
                // TRANSPARENT.
                view.setBackgroundColor(themeHelper.parseColorOrDefault(null, Color.TRANSPARENT))
            }
        }

        // Runs after the background branches, so a hidden flag applies whatever the color outcome,
        // except for the early return above.
        applyVisibility(view, resolvedNode)
    }

    /**
     * Stores the resolved background_color for currentBackgroundColor, falling back to DKGRAY when
     * unparseable. The stored value is untouched when the key is absent. This method reads the
     * node directly and does no key lookup.
     */
    fun updateBackgroundColor(node: JsonNode) {
        val resolvedNode = resolveSelectors(node)

        if (resolvedNode.has("background_color")) {
            val default = Color.DKGRAY
            backgroundColor = themeHelper.parseColorOrDefault(resolvedNode.path("background_color").asText(), default)
        }
    }

    /**
     * Colors the toolbar and stores the same color in backgroundColor, so currentBackgroundColor
     * follows the last toolbar styled.
     */
    fun applyToolbarBackground(key: String, toolbar: Toolbar, node: JsonNode) {
        val objectNode: JsonNode = if (node.has(key)) node[key] else node
        val resolvedNode = resolveSelectors(objectNode)
        if (resolvedNode.has("background_color")) {
            val color = themeHelper.parseColorOrNull(resolvedNode.path("background_color").asText())

            // The value is stored only when it parses, and then replaces the previous value.
            if (color != null) {
                backgroundColor = color
                toolbar.setBackgroundColor(color)
            }
        }
    }

    /**
     * Same result as applyBackground for the scroll view.
     */
    @JvmStatic
    fun applyScrollViewBackground(key: String, scrollview: ScrollView, node: JsonNode, mode: ContrastModeColor?) {
        applyBackground(key, scrollview, node, mode)
    }

    /**
     * Reduced form of applyBackground for a RecyclerView. It applies the contrast color or the
     * normal and _selected background colors, with no image, border or visibility handling.
     */
    fun applyRecyclerBackground(key: String, recyclerView: RecyclerView, node: JsonNode, mode: ContrastModeColor?) {
        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null) {
            recyclerView.setBackgroundColor(contrastModeHelper.colorOr(mode, Color.WHITE))
        } else if (resolvedNode.has("background_color")) {
            themeHelper.applyBackground(
                resolvedNode.path("background_color").asText(),
                selectedNode.path("background_color").asText(),
                recyclerView
            )
        }
    }

    /**
     * Replaces the view background with a 10dp-radius drawable in background_color. Views without
     * background_color keep their current background.
     */
    fun applyRoundedBackground(key: String, view: View, node: JsonNode) {
        val resolvedNode = resolveSelectors(if (node.has(key)) node.path(key) else node)

        // BACKGROUND COLOR
        if (resolvedNode.has("background_color")) {
            val transparentBackground = GradientDrawable().mutate() as GradientDrawable
            transparentBackground.cornerRadius = DeviceUtils.dpToPx(10f)
            themeHelper.applyMainColor(transparentBackground, resolvedNode.path("background_color").asText())

            view.background = transparentBackground
        }
    }

    /**
     * Resolves the whole node without a key lookup; either color may be null when missing or
     * unparseable and is passed to PointerDrawable as is.
     */
    fun applyCheckmarkBackground(checkMarkView: ImageView, node: JsonNode) {
        val proposedNode = resolveSelectors(node)
        val checkmarkColor = themeHelper.parseColorOrNull(proposedNode.path("checkmark_color").asText())
        val checkedBackgroundColor = themeHelper.parseColorOrNull(proposedNode.path("background_color").asText())

        checkMarkView.setImageDrawable(PointerDrawable(checkedBackgroundColor, checkmarkColor))
    }

    /**
     * Same color lookup as applyCheckmarkBackground, but draws a CornerCheckmarkDrawable.
     */
    fun applyCheckmark(checkMarkView: ImageView, node: JsonNode) {
        val proposedNode = resolveSelectors(node)
        val checkmarkColor = themeHelper.parseColorOrNull(proposedNode.path("checkmark_color").asText())
        val checkedBackgroundColor = themeHelper.parseColorOrNull(proposedNode.path("background_color").asText())

        checkMarkView.setImageDrawable(CornerCheckmarkDrawable(checkedBackgroundColor, checkmarkColor))
    }

    /**
     * The empty key means the node is used directly unless it happens to contain an empty-named
     * field.
     */
    @JvmStatic
    fun applyViewBackground(view: View, node: JsonNode, mode: ContrastModeColor?) {
        applyBackground("", view, node, mode)
    }

    /**
     * Only a hidden value reading true, case-insensitively, hides the view with GONE. Any other
     * value makes it VISIBLE, and without the key the visibility is left as it was. Returns
     * whether the view was hidden.
     */
    private fun applyVisibility(view: View, resolvedNode: JsonNode): Boolean {
        if (resolvedNode.has("hidden")) {
            val proposedValue = resolvedNode.path("hidden").asText()
            return if (proposedValue.toBoolean()) {
                view.visibility = View.GONE
                true
            } else {
                view.visibility = View.VISIBLE
                false
            }
        }
        return false
    }

    /**
     * Paints the view, used as a border line, with bottom_border_color and its _selected variant.
     * When that key is missing, it falls back to list.separator_color and finally applies
     * visibility.
     */
    fun applyBottomBorder(view: View, node: JsonNode) {
        val resolvedNode = resolveSelectors(node)
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        if (resolvedNode.has("bottom_border_color")) {
            themeHelper.applyBackground(
                resolvedNode.path("bottom_border_color").asText(),
                selectedNode.path("bottom_border_color").asText(),
                view
            )
        } else if (resolvedNode.has("list") && resolvedNode.path("list").has("separator_color")) {
            // The separator fallback has no selected variant, so the same color is passed for both
            // states.
            themeHelper.applyBackground(
                resolvedNode.path("list").path("separator_color").asText(),
                resolvedNode.path("list").path("separator_color").asText(),
                view
            )
        }

        applyVisibility(view, resolvedNode)
    }

    /**
     * Styles a Button title, background and background image. With border_color, the button gets a
     * GradientDrawable whose corner radius comes from border_width in dp. That drawable becomes a
     * pressed and selected StateListDrawable when a _selected color parses. A plain
     * background_color instead gives a RippleDrawable using corner_radius.
     */
    fun applyButtonStyle(key: String, button: Button, prevNode: JsonNode) {
        val node = if (prevNode.has(key)) prevNode[key] else prevNode
        val resolvedNode = resolveSelectors(node)
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        // Button title style
        if (node.has("title")) {
            // The title is read from the node before selector resolution. applyTextStyle then
            // resolves the title node's own selectors.
            applyTextStyle(key, button, node.path("title"), mode = null)
        }


        // Border styling takes precedence, so background_color alone reaches the ripple branch
        // only when border_color is absent.
        if (resolvedNode.has("border_color")) {
            var backgroundDrawable: Drawable? = null
            val borderWithStr = resolvedNode.path("border_width").asText()

            var borderWidth = 0
            if (TextUtils.isEmpty(borderWithStr).not()) {
                // A non-integer border_width such as "2.5" makes toInt throw
                // NumberFormatException.
                borderWidth = borderWithStr.toInt()
            }

            if (resolvedNode.has("background_color")) {
                // bgColor
                val backgroundColorStr = resolvedNode.path("background_color").asText()
                val backgroundColorHighStr = selectedNode.path("background_color").asText()

                // border color
                val borderColorStr = resolvedNode.path("border_color").asText()

                // border_width is used as the corner radius in dp, for example "8" gives an 8dp
                // corner. The stroke itself stays 1dp.
                val scaledDecorationWidth = DeviceUtils.dpToPx(borderWidth.toFloat()).toInt()
                val bgColor = if (TextUtils.isEmpty(backgroundColorStr).not()) themeHelper.parseColorOrNull(
                    backgroundColorStr
                ) else null
                val bgHighColor = if (TextUtils.isEmpty(backgroundColorHighStr).not()) themeHelper.parseColorOrNull(
                    backgroundColorHighStr
                ) else null
                val borderColor = if (TextUtils.isEmpty(borderColorStr).not()) themeHelper.parseColorOrNull(
                    borderColorStr
                ) else null
                val borderWidthPx = DeviceUtils.dpToPx(1f).toInt()

                // A state list is built only when both the normal and the _selected background
                // parse, and the pressed copy shares size and border with the enabled one.
                if (bgColor != null && bgHighColor != null) {
                    // create the enabled state
                    val drawableEnabled = GradientDrawable().mutate() as GradientDrawable
                    drawableEnabled.setColor(bgColor)

                    if (borderColor != null) {
                        drawableEnabled.setStroke(borderWidthPx, borderColor)
                    }
                    drawableEnabled.cornerRadius = scaledDecorationWidth.toFloat()

                    // generate the pressed color
                    val tintedDrawable = drawableEnabled.constantState!!.newDrawable().mutate() as GradientDrawable
                    tintedDrawable.setColor(bgHighColor)

                    if (borderColor != null) {
                        // reapply the border to the pressed state
                        tintedDrawable.setStroke(borderWidthPx, borderColor)
                    }
                    tintedDrawable.cornerRadius = scaledDecorationWidth.toFloat()

                    val stateList = StateListDrawable()
                    // StateListDrawable picks the first matching entry, so pressed and selected
                    // must come before the wildcard.
                    stateList.addState(intArrayOf(android.R.attr.state_pressed), tintedDrawable)
                    stateList.addState(intArrayOf(android.R.attr.state_selected), tintedDrawable)
                    // WILD_CARD matches every state and acts as the fallback; placed earlier, it
                    // would hide the pressed and selected entries.
                    stateList.addState(StateSet.WILD_CARD, drawableEnabled)
                    backgroundDrawable = stateList

                } else if (bgColor != null) {

                    // There is no colour set for focus or pressed so use a flat color
                    val flatDrawable = GradientDrawable().mutate() as GradientDrawable
                    // Same shape as the enabled state but without a pressed variant, used when
                    // only the normal color parses.
                    flatDrawable.setColor(bgColor)
                    if (borderColor != null) {
                        flatDrawable.setStroke(borderWidthPx, borderColor)
                    }
                    flatDrawable.cornerRadius = scaledDecorationWidth.toFloat()
                    backgroundDrawable = flatDrawable

                }
            } else { // Transparent
                // Without background_color the drawable has no fill and only a border, whose width
                // here is border_width in dp rather than 1dp.
                val borderColorStr = resolvedNode.path("border_color").asText()
                val transparentBackground = GradientDrawable().mutate() as GradientDrawable
                backgroundDrawable = transparentBackground
                themeHelper.parseColorOrNull(borderColorStr)?.let {
                    transparentBackground.setStroke(
                        DeviceUtils.dpToPx(borderWidth.toFloat())
                            .toInt(),
                        it
                    )
                }
            }

            // backgroundDrawable is still null when background_color exists but does not parse.
            ThemeHelper.applyDrawable(backgroundDrawable, button)

        } else if (resolvedNode.has("background_color")) {
            // corner_radius is parsed as an integer in dp; an empty value gives square corners.
            val radius = resolvedNode.path("corner_radius").asText()
            var cornerRadius = 0
            if (TextUtils.isEmpty(radius).not()) {
                cornerRadius = radius.toInt()
            }

            // An unparseable background_color throws a NullPointerException through the !!.
            val color = themeHelper.parseColorOrNull(resolvedNode.path("background_color").asText())!!
            val highlightColor = themeHelper.parseColorOrDefault(selectedNode.path("background_color").asText(), color)

            // A single empty state array matches every state, so the ripple always uses the
            // highlight color, which falls back to the normal color.
            val rippleColor =
                ColorStateList(arrayOf<IntArray>(IntArray(0)), intArrayOf(highlightColor))
            val rippleDrawable = GradientDrawable().mutate() as GradientDrawable
            val scaledCornerRadius = DeviceUtils.dpToPx(cornerRadius.toFloat()).toInt()
            rippleDrawable.setColor(color)
            rippleDrawable.cornerRadius = scaledCornerRadius.toFloat()

            // The rounded drawable is the ripple's content and there is no mask layer.
            button.background = RippleDrawable(rippleColor, rippleDrawable, null)

        }

        // BG Image
        if (resolvedNode.has("background_image")) {
            // The image is applied after the background drawable, on the button itself.
            themeHelper.loadImage(
                resolvedNode.path("background_image").asText(),
                selectedNode.path("background_image").asText(),
                button,
                themeHelper.eventTheme,
                null
            )
        }
    }

    /**
     * Styles a MaterialButton by tinting its background rather than replacing it. The pressed
     * state uses the _selected color and every other state uses background_color. tint_color sets
     * the icon tint.
     */
    fun applyMaterialButtonStyle(key: String, button: MaterialButton, prevNode: JsonNode) {
        val node = if (prevNode.has(key)) prevNode[key] else prevNode
        val resolvedNode = resolveSelectors(node)
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        // Button title style
        if (node.has("title")) {
            applyTextStyle(key, button, node.path("title"), mode = null)
        }


        if (resolvedNode.has("background_color")) {
            // An unparseable background_color falls back to the spVioletA resource color.
            val bgColor = themeHelper.parseColorOrDefault(
                resolvedNode.path("background_color").asText(),
                ContextCompat.getColor(button.context, R.color.spVioletA)
            )

            val highlightColor = if (selectedNode != null) {
                val backgroundColorHighStr = selectedNode.path("background_color").asText()
                themeHelper.parseColorOrDefault(backgroundColorHighStr, bgColor)
            } else {
                bgColor
            }

            // The pressed entry comes first because ColorStateList uses the first matching state
            // set; the empty set matches everything else.
            val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_pressed), intArrayOf()
            )

            val colors = intArrayOf(
                highlightColor, bgColor
            )

            val colorStateList = ColorStateList(colorStates, colors)
            button.backgroundTintList = colorStateList
        }

        if (resolvedNode.has("tint_color")) {
            // An unparseable tint_color throws through the !!.
            val tint = themeHelper.parseColorOrNull(resolvedNode.path("tint_color").asText())!!
            val colorStateList = ColorStateList.valueOf(tint)
            button.iconTint = colorStateList
        }
    }

    /**
     * Sets the list background with its _selected variant and, when separator_color exists, a
     * divider drawable.
     */
    @JvmStatic
    fun applyListStyle(key: String, listView: ListView, prevNode: JsonNode) {
        val node = if (prevNode.has(key)) prevNode[key] else prevNode
        val resolvedNode = resolveSelectors(node)
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        if (resolvedNode.has("background_color")) {
            themeHelper.applyBackground(
                resolvedNode.path("background_color").asText(),
                selectedNode.path("background_color").asText(),
                listView
            )
        }

        if (resolvedNode.has("separator_color")) {
            // The divider height and the drawable size are both 1dp, and the drawable's fill comes
            // from separator_color.
            listView.dividerHeight = DeviceUtils.dpToPx(1f).toInt()
            val divider = GradientDrawable().mutate() as GradientDrawable
            val size = DeviceUtils.dpToPx(1f).toInt() //Fixed hairline
            divider.setSize(size, DeviceUtils.dpToPx(1f).toInt())
            themeHelper.applyMainColor(
                divider,
                resolvedNode.path("separator_color").asText()
            )
            listView.divider = divider
        }
    }

    /**
     * Returns the icon color only when icons_color.enabled is true and icons_color.color exists;
     * an unparseable color gives WHITE. Every other case returns null, so callers can keep their
     * own tint.
     */
    fun iconColor(key: String, node: JsonNode): Int? {
        val objectNode = if (node.has(key)) node[key] else node
        val resolvedNode = resolveSelectors(objectNode)

        // ICON COLOR
        if (resolvedNode.has("icons_color")) {
            val iconsColor = resolvedNode.path("icons_color")
            val isEnabled = iconsColor.path("enabled").asBoolean(false)
            if (isEnabled && iconsColor.has("color")) {
                val proposedTint = iconsColor.path("color").asText("#000000")
                return themeHelper.parseColorOrDefault(proposedTint, Color.WHITE)
            }
        }
        return null
    }

    /**
     * Uses one color for all menu icons. It takes the contrast color when active and a mode is
     * given, otherwise the default theme's navigation_bar title font_color with white as the
     * fallback. Items without icons are skipped.
     */
    fun tintMenuIcons(menu: Menu, mode: ContrastModeColor?) {
        val menuColor = if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null) {
            contrastModeHelper.colorOr(mode, Color.WHITE)
        } else {
            val defaultTheme = themeHelper.requireTheme().default
            themeHelper.parseColorOrDefault(
                defaultTheme.path("navigation_bar").path("title").path("font_color").asText(),
                Color.WHITE
            )
        }

        for (i in 0 until menu.size()) {
            val icon = menu.getItem(i).icon
            if (icon != null) {
                // mutate gives this drawable its own state, so the color filter does not spread to
                // other users of the same icon resource.
                icon.mutate()
                icon.setColorFilter(menuColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Same color choice as tintMenuIcons, applied to one item's icon if it has one.
     */
    fun tintMenuItemIcon(item: MenuItem, mode: ContrastModeColor?) {
        if (item.icon != null) {
            val menuColor = if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null) {
                contrastModeHelper.colorOr(mode, Color.WHITE)
            } else {
                val defaultTheme = themeHelper.requireTheme().default
                themeHelper.parseColorOrDefault(
                    defaultTheme.path("navigation_bar").path("title").path("font_color").asText(),
                    Color.WHITE
                )
            }

            item.icon!!.mutate()
            item.icon!!.setColorFilter(menuColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Gives the search, close and text views inside the SearchView one color, taken from contrast
     * mode or from the default theme's navigation_bar title font_color. A null SearchView does
     * nothing.
     */
    fun tintSearchView(searchView: SearchView?, mode: ContrastModeColor?) {
        if (searchView == null) {
            return
        }
        // Unlike the menu helpers, this branch does not require mode to be non-null before asking
        // ContrastModeHelper for a color.
        val searchColor = if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            contrastModeHelper.colorOr(mode, Color.WHITE)
        } else {
            val defaultTheme = themeHelper.requireTheme().default
            themeHelper.parseColorOrDefault(
                defaultTheme.path("navigation_bar").path("title").path("font_color").asText(),
                Color.WHITE
            )
        }

        searchView.findViewById<ImageView>(R.id.search_button)?.setColorFilter(searchColor, PorterDuff.Mode.SRC_ATOP)
        searchView.findViewById<ImageView>(R.id.search_close_btn)?.setColorFilter(searchColor, PorterDuff.Mode.SRC_ATOP)
        // The buttons are tinted before this lookup, so a SearchView without the text field still
        // gets its icons colored.
        val searchText: TextView = searchView.findViewById<EditText>(R.id.search_src_text) ?: return
        searchText.setTextColor(searchColor)
        searchText.setHintTextColor(searchColor)
    }

    /**
     * With tint_color, draws a 4dp-rounded outline with a 1dp stroke in that color; without it,
     * the background becomes transparent. A title is styled only when the view is a TextView.
     */
    fun applyOutlineStyle(key: String, view: View, prevNode: JsonNode) {
        val node = if (prevNode.has(key)) prevNode.path(key) else prevNode
        val resolvedNode = resolveSelectors(node)

        if (resolvedNode.has("tint_color")) {
            val outlineBackground = GradientDrawable().mutate() as GradientDrawable
            outlineBackground.cornerRadius = DeviceUtils.dpToPx(4f)
            outlineBackground.setColor(Color.WHITE)
            themeHelper.applyMainColor(outlineBackground, resolvedNode.path("tint_color").asText())
            themeHelper.parseColorOrNull(resolvedNode.path("tint_color").asText())
                ?.let { outlineBackground.setStroke(DeviceUtils.dpToPx(1f).toInt(), it) }
            ThemeHelper.applyDrawable(outlineBackground, view)
        } else {
            view.setBackgroundColor(Color.TRANSPARENT)
        }

        // title is read from the unresolved node, as in applyButtonStyle.
        if (node.has("title") && view is TextView) {
            applyTextStyle(key, view, node["title"], mode = null)
        }
    }

    /**
     * Applies scale mode, padding, icon tint, corner radius and oval shape (RoundedImageView only)
     * and visibility to an ImageView. is_rounded can turn the oval shape on but never turns it
     * off.
     */
    @JvmStatic
    fun applyImageStyle(key: String, imageView: ImageView, prevNode: JsonNode) {
        val objectNode = if (prevNode.has(key)) prevNode[key] else prevNode
        val resolvedNode = resolveSelectors(objectNode)

        // Scale mode
        if (resolvedNode.has("scale_mode")) {
            // ScaleMode maps the scale_mode string to an ImageView.ScaleType.
            imageView.scaleType = ScaleMode.fromString(resolvedNode.path("scale_mode").asText()).scaleType
        }

        // Image padding
        if (resolvedNode.has("padding")) {
            val value = resolvedNode.path("padding").asText()
            // Padding is applied only when the dimension parses; ViewPaddingHelper supplies the
            // multiplier through the callback.
            val padding = CouchTyper.parseDimension(value)
            if (padding != null) {
                ViewPaddingHelper.applyPadding(imageView, object : ViewPaddingHelper.PaddingCallback {
                    override fun onPadding(multiplier: Int) {
                        // Example: padding 4 with multiplier 3 gives 12 pixels on all four sides.
                        val containerPadding = (multiplier * padding).toInt()
                        imageView.setPadding(containerPadding, containerPadding, containerPadding, containerPadding)
                    }
                })
            }
        }

        // ICON COLOR
        if (resolvedNode.has("icons_color")) {
            val iconsColor = resolvedNode.path("icons_color")
            val isEnabled = iconsColor.path("enabled").asBoolean(false)
            // The tint is applied only when icons_color.enabled is true; an unparseable color
            // throws through the !!.
            if (isEnabled && iconsColor.has("color")) {
                val proposedTint = iconsColor.path("color").asText("#000000")
                ImageViewCompat.setImageTintList(
                    imageView,
                    ColorStateList.valueOf(
                        themeHelper.parseColorOrNull(proposedTint)!!
                    )
                )
            }
        }

        // Rounded image
        if (imageView is RoundedImageView) {
            // Corner radius
            if (resolvedNode.has("corner_radius")) {
                (imageView as RoundedImageView).setCornerRadius(DeviceUtils.dpToPx(resolvedNode["corner_radius"].asInt().toFloat()))
            }

            // Rounded
            if (resolvedNode.has("is_rounded") && resolvedNode["is_rounded"].asBoolean()) {
                (imageView as RoundedImageView).setOval(true)
            }
        }

        // Visibility is applied after all other styling, so a hidden image is still fully styled.
        applyVisibility(imageView, resolvedNode)
    }

    /**
     * Applies the normal text style, then overrides the background with the caller's bg, stroke
     * and tint strings. A rounded drawable is used when corner_radius exists, a flat bg color
     * otherwise, and a transparent background when bg is empty.
     */
    fun applyTextViewBackground(key: String, view: TextView, node: JsonNode, bg: String?, stroke: String?, tint: String?) {
        applyTextStyle(key, view, node, mode = null)

        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)

        if (resolvedNode.has("corner_radius")) {
            val transparentBackground = GradientDrawable().mutate() as GradientDrawable
            val cornerStr = resolvedNode.path("corner_radius").asText()
            var cornerRadius = 0
            if (TextUtils.isEmpty(cornerStr).not()) {
                cornerRadius = cornerStr.toInt()
            }

            // The corner radius is converted to pixels and truncated, for example 2.75 pixels
            // becomes 2.
            transparentBackground.cornerRadius = DeviceUtils.dpToPx(cornerRadius.toFloat()).toInt().toFloat()

            if (TextUtils.isEmpty(bg).not()) {
                themeHelper.applyMainColor(transparentBackground, bg)
            }

            if (TextUtils.isEmpty(stroke).not()) {
                themeHelper.parseColorOrNull(stroke)
                    ?.let { transparentBackground.setStroke(DeviceUtils.dpToPx(1f).toInt(), it) }
            }

            // In the rounded case, the text color comes from tint, or becomes white when tint is
            // empty; the flat branches leave the text color from applyTextStyle.
            if (TextUtils.isEmpty(tint).not()) {
                themeHelper.applyTextColor(tint, null, view)
            } else {
                view.setTextColor(Color.WHITE)
            }

            ThemeHelper.applyDrawable(transparentBackground, view)
        } else if (TextUtils.isEmpty(bg).not()) {
            // bg is non-empty here; an unparseable value falls back to TRANSPARENT.
            val color = themeHelper.parseColorOrDefault(bg, Color.TRANSPARENT)
            view.setBackgroundColor(color)
        } else {
            view.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Shows a DisclosureDrawable in disclosure_color; when the color is missing or unparseable the
     * view is hidden with GONE.
     */
    fun applyDisclosure(key: String, view: ImageView, node: JsonNode) {
        val objectNode = if (node.has(key)) node[key] else node
        val resolvedNode = resolveSelectors(objectNode)

        val line = themeHelper.parseColorOrNull(resolvedNode.path("disclosure_color").asText())
        if (view != null && line != null) {
            view.visibility = View.VISIBLE
            view.setImageDrawable(DisclosureDrawable(line))
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Shared key lookup and selector resolution for callers that read fields themselves.
     */
    fun resolvedNode(key: String, node: JsonNode): JsonNode {
        return resolveSelectors(if (node.has(key)) node[key] else node)
    }

    /**
     * Reads font_size from the node as given, with no key lookup or selector resolution; null when
     * absent or unparseable.
     */
    fun fontSize(node: JsonNode): Float? {
        if (node.has("font_size")) {
            val fontSize = node.path("font_size").asText()
            return CouchTyper.parseDimension(fontSize)
        }
        return null
    }

    /**
     * Expects an already resolved node. It falls back to BLACK when font_color is missing or
     * unparseable, and uses the contrast color when a contrast appearance is active and mode is
     * given.
     */
    fun fontColor(resolvedNode: JsonNode, mode: ContrastModeColor?): Int {
        return if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null) {
            contrastModeHelper.colorOr(mode, Color.BLACK)
        } else {
            themeHelper.parseColorOrDefault(resolvedNode.path("font_color").asText(), Color.BLACK)
        }
    }

    /**
     * Three outcomes: a missing inset_color gives TRANSPARENT, an unparseable one gives WHITE, and
     * otherwise the parsed color.
     */
    fun insetColor(key: String?, node: JsonNode): Int {
        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)
        if (resolvedNode.has("inset_color")) {
            val insetColor = resolvedNode.path("inset_color").asText()
            return themeHelper.parseColorOrDefault(insetColor, Color.WHITE)
        }
        return Color.TRANSPARENT
    }

    /**
     * Applies font size, typeface reset, text color with its _selected variant, shadow, horizontal
     * and vertical alignment, background and visibility to a TextView. The background uses
     * corner_radius first, then background_color, then inset_color; later ones are ignored once an
     * earlier one matches.
     */
    @JvmStatic
    fun applyTextStyle(key: String?, textView: TextView, node: JsonNode, mode: ContrastModeColor?) {
        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        if (resolvedNode.has("font_size")) {
            val fontSize = resolvedNode.path("font_size").asText()
            ThemeHelper.setTextSizeIfSet(CouchTyper.parseDimension(fontSize), textView)
        }

        // The typeface is reset on every call, so one set earlier on a reused view does not carry
        // over.
        textView.typeface = Typeface.DEFAULT

        // The contrast color replaces font_color only when a contrast appearance is active and
        // mode is non-null.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null) {
            textView.setTextColor(contrastModeHelper.colorOr(mode, Color.BLACK))
        } else if (resolvedNode.has("font_color")) {
            themeHelper.applyTextColor(
                resolvedNode.path("font_color").asText(),
                selectedNode.path("font_color").asText(),
                textView
            )
        }

        // The shadow offset is read even when absent, in which case an empty string is passed.
        if (resolvedNode.has("font_shadow_color")) {
            themeHelper.applyTextShadow(
                resolvedNode.path("font_shadow_color").asText(),
                resolvedNode.path("font_shadow_offset").asText(),
                textView
            )
        }

        // Unknown alignment strings map to UNDEFINED and leave the current gravity in place.
        if (resolvedNode.has("alignment")) {
            val gravityString = resolvedNode.path("alignment").asText()
            val gravity = TextGravity.fromDbStrig(gravityString)
            if (gravity !== TextGravity.UNDEFINED) {
                textView.gravity = gravity.gravity
            }
        }
        if (resolvedNode.has("alignment_vertical")) {

            // Vertical alignment works only for RelativeLayout children; other layout params are
            // left unchanged.
            val params = textView.layoutParams
            if (params is RelativeLayout.LayoutParams) {
                for (gravity in VerticalGravity.values()) {
                    // All vertical rules are removed first, so the view ends with exactly the one
                    // parsed rule instead of conflicting ones.
                    params.removeRule(gravity.alignmentRule)
                }
                params.addRule(VerticalGravity.fromDbStrig(resolvedNode.path("alignment_vertical").asText()).alignmentRule)
                textView.layoutParams = params
            }
        }

        // TEXT BACKGROUND
        if (resolvedNode.has("corner_radius")) {
            // A rounded background uses only the normal background_color, without the _selected
            // state handled by the next branch.
            val transparentBackground = GradientDrawable().mutate() as GradientDrawable
            val cornerStr = resolvedNode.path("corner_radius").asText()
            var cornerRadius = 0
            if (TextUtils.isEmpty(cornerStr).not()) {
                cornerRadius = cornerStr.toInt()
            }

            transparentBackground.cornerRadius = DeviceUtils.dpToPx(cornerRadius.toFloat()).toInt().toFloat()

            if (resolvedNode.has("background_color")) {
                themeHelper.applyMainColor(
                    transparentBackground,
                    resolvedNode.path("background_color").asText()
                )
            }

            ThemeHelper.applyDrawable(transparentBackground, textView)
        } else if (resolvedNode.has("background_color")) {
            themeHelper.applyBackground(
                resolvedNode.path("background_color").asText(),
                selectedNode.path("background_color").asText(),
                textView
            )
        } else if (resolvedNode.has("inset_color")) {
            val transparentBackground = GradientDrawable().mutate() as GradientDrawable
            transparentBackground.cornerRadius =
                DeviceUtils.dpToPx(10f).toInt().toFloat()

            if (resolvedNode.has("inset_color")) {
                themeHelper.applyMainColor(
                    transparentBackground,
                    resolvedNode.path("inset_color").asText()
                )
            }

            ThemeHelper.applyDrawable(transparentBackground, textView)
        }

        applyVisibility(textView, resolvedNode)
    }

    /**
     * Restyles a TextView like applyTextStyle but recolors the existing background drawable
     * instead of creating one. It also skips contrast mode, text backgrounds and visibility.
     */
    fun applyTextViewStyle(key: String, textView: TextView, prevNode: JsonNode) {
        val resolvedNode = resolveSelectors(if (prevNode.has(key)) prevNode[key] else prevNode)
        val selectedNode = resolvedNode.path(SpecificThemeSelector.Selected.suffix)

        if (textView.background != null) {
            // The existing background must be a GradientDrawable, or the cast throws
            // ClassCastException. mutate keeps the recolor off other views sharing the drawable.
            val stoppedIndicatorColor = textView.background!!.mutate() as GradientDrawable
            themeHelper.applyMainColor(
                stoppedIndicatorColor,
                resolvedNode.path("background_color").asText()
            )
            ThemeHelper.applyDrawable(stoppedIndicatorColor, textView)
        }

        if (resolvedNode.has("font_size")) {
            val fontSize = resolvedNode.path("font_size").asText()
            ThemeHelper.setTextSizeIfSet(CouchTyper.parseDimension(fontSize), textView)
        }

        // Reset font
        textView.typeface = Typeface.DEFAULT
        if (resolvedNode.has("font_color")) {
            themeHelper.applyTextColor(
                resolvedNode.path("font_color").asText(),
                selectedNode.path("font_color").asText(),
                textView
            )
        }

        if (resolvedNode.has("font_shadow_color")) {
            themeHelper.applyTextShadow(
                resolvedNode.path("font_shadow_color").asText(),
                resolvedNode.path("font_shadow_offset").asText(),
                textView
            )
        }
        if (resolvedNode.has("alignment")) {
            val gravityString = resolvedNode.path("alignment").asText()
            val gravity = TextGravity.fromDbStrig(gravityString)
            if (gravity !== TextGravity.UNDEFINED) {
                textView.gravity = gravity.gravity
            }
        }
        if (resolvedNode.has("alignment_vertical")) {
            val params = textView.layoutParams
            if (params is RelativeLayout.LayoutParams) {
                for (gravity in VerticalGravity.values()) {
                    params.removeRule(gravity.alignmentRule)
                }

                params.addRule(
                    VerticalGravity.fromDbStrig(
                        resolvedNode.path("alignment_vertical")
                            .asText()
                    )
                        .alignmentRule
                )
                textView.layoutParams = params
            }
        }
    }

    /**
     * Tints the toolbar navigation icon with the contrast Primary color; in the default appearance
     * the icon is left as it is.
     */
    @JvmStatic
    fun tintNavigationIcon(toolbar: Toolbar) {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }

        val icon = toolbar.navigationIcon
        if (icon != null) {
            icon.setColorFilter(
                contrastModeHelper.colorOr(ContrastModeColor.Primary, Color.WHITE),
                android.graphics.PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Fills the view with a contrast color when active and mode is given. Otherwise it uses
     * font_color with "1A" inserted after each "#". Leaving the background unchanged when neither
     * applies.
     */
    fun applyFontColorBackground(key: String, view: View, node: JsonNode, mode: ContrastModeColor?) {
        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)

        when {
            contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null -> {
                // Contrast mode is active, skip the remote theme resolution
                view.setBackgroundColor(contrastModeHelper.colorOr(mode, Color.WHITE))
            }
            resolvedNode.has("font_color") -> {
                // Example: "#336699" becomes "#1A336699"; a color that fails to parse after the
                // change leaves the background as it was.
                val color = themeHelper.parseColorOrNull(resolvedNode.path("font_color").asText().replace("#", "#1A"))

                if (color != null) {
                    view.setBackgroundColor(color)
                }
            }
        }
    }

    /**
     * Sets the top margin to a fraction of parentHeight given by margin_top. Values outside 0 to
     * 0.99 are logged as errors and not applied.
     */
    @JvmStatic
    fun applyTopMargin(key: String, view: View, node: JsonNode, parentHeight: Int) {
        // The view's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)

        if (resolvedNode.has("margin_top")) {
            val topMargin = CouchTyper.parseDimension(resolvedNode.path("margin_top").asText())!!
            // A negative or too-large fraction would push the view off screen, so it is rejected
            // and only logged.
            if (topMargin < 0 || topMargin > 0.99f) {
                VitalLogger.error(
                    tag,
                    "Unexpected vertical position: $topMargin : It takes target view $view away from visible screen area"
                )
            } else {
                // Example: margin_top 0.25 with a parent height of 800 gives a top margin of 200.
                params.topMargin = (parentHeight * topMargin).toInt()
                view.layoutParams = params
            }
        }
    }

    /**
     * Reads font_color from the key child of the resolved node and draws an ExpanderDrawable with
     * it.
     */
    fun applyExpanderColor(key: String, view: ImageView, node: JsonNode) {
        try {
            // A missing key, missing font_color or unparseable color throws inside the try. The
            // exception is logged and the view keeps its current drawable.
            val color =
                themeHelper.parseColorOrNull(resolveSelectors(node).path(key)["font_color"].asText())
            view.setImageDrawable(ExpanderDrawable(color!!))
        } catch (e: Exception) {
            VitalLogger.error(tag, "Unable to set the expander color: $e")
        }

    }

    /**
     * Colors a ProgressBarView's track and progress. A null view does nothing, and each color is
     * set only when it parses.
     */
    @JvmStatic
    fun applyProgressColors(key: String, progressView: ProgressBarView?, node: JsonNode) {
        if (progressView == null) {
            return
        }
        // Contrast mode needs no mode argument here: it always uses Background2 for the track and
        // Primary for the progress.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            progressView.setBackgroundColor(contrastModeHelper.colorOr(ContrastModeColor.Background2, Color.BLACK))
            progressView.setProgressColor(contrastModeHelper.colorOr(ContrastModeColor.Primary, Color.WHITE))
            return
        }

        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)
        // progression_color takes priority, and progression_tint_color is used only when the first
        // is absent or empty.
        var progressColor = resolvedNode.path("progression_color").asText()
        val altProgressionColor = resolvedNode.path("progression_tint_color").asText()
        if (progressColor.isEmpty()) {
            progressColor = altProgressionColor
        }

        // This local shadows the object's backgroundColor field, which this method leaves
        // unchanged; track_tint_color is the fallback key.
        var backgroundColor = resolvedNode.path("background_color").asText()
        val altBackgroundColor = resolvedNode.path("track_tint_color").asText()
        if (backgroundColor.isEmpty()) {
            backgroundColor = altBackgroundColor
        }

        val bgColor = themeHelper.parseColorOrNull(backgroundColor)
        if (bgColor != null) {
            progressView.setBackgroundColor(bgColor)
        }

        val proColor = themeHelper.parseColorOrNull(progressColor)
        if (proColor != null) {
            progressView.setProgressColor(proColor)
        }
    }

    /**
     * Sets the container to full parent height and a width equal to image_width as a fraction of
     * screenWidth. A container without that key is left as it was.
     */
    @JvmStatic
    fun applyImageWidth(key: String, imageContainer: View, node: JsonNode, screenWidth: Int) {
        val resolvedNode = resolveSelectors(if (node.has(key)) node[key] else node)

        if (resolvedNode.has("image_width")) {
            val imageWidth = CouchTyper.parseRatio(resolvedNode.path("image_width").asText())

            // Resize image view
            val layoutParams = imageContainer.layoutParams

            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Example: image_width 0.4 with a screen width of 1080 gives a width of 432, truncated
            // to an integer.
            layoutParams.width = (screenWidth * imageWidth).toInt()

            imageContainer.layoutParams = layoutParams
        }
    }

    /**
     * tint_color sets the indicator fill and circle_color sets its stroke. Each color applies only
     * when it parses, and visibility applies last.
     */
    @JvmStatic
    fun applyIndicatorColors(key: String, indicator: CirclePageIndicator, prevNode: JsonNode) {
        val node = if (prevNode.has(key)) prevNode[key] else prevNode
        val resolvedNode = resolveSelectors(node)

        if (resolvedNode.has("tint_color")) {
            val bgColor = themeHelper.parseColorOrNull(resolvedNode.path("tint_color").asText())
            if (bgColor != null) {
                indicator.setFillColor(bgColor)
            }
        }

        if (resolvedNode.has("circle_color")) {
            val bgColor = themeHelper.parseColorOrNull(resolvedNode.path("circle_color").asText())
            if (bgColor != null) {
                indicator.setStrokeColor(bgColor)
            }
        }

        applyVisibility(indicator, resolvedNode)
    }

    /**
     * Tints the indeterminate drawable with tint_color, or with background_color when tint_color
     * is absent; unparseable colors change nothing.
     */
    @JvmStatic
    fun applyProgressTint(key: String, progressBar: ProgressBar, prevNode: JsonNode) {
        val resolvedNode = resolveSelectors(if (prevNode.has(key)) prevNode[key] else prevNode)

        if (resolvedNode.has("tint_color")) {
            val bgColor = themeHelper.parseColorOrNull(resolvedNode.path("tint_color").asText())
            if (bgColor != null) {
                // The multiply color has zero RGB channels, so the drawable's own RGB is cleared
                // and replaced by the added bgColor.
                progressBar.indeterminateDrawable.setColorFilter(LightingColorFilter(-0x1000000, bgColor))
            }
        } else if (resolvedNode.has("background_color")) {
            val bgColor = themeHelper.parseColorOrNull(resolvedNode.path("background_color").asText())
            if (bgColor != null) {
                progressBar.indeterminateDrawable.setColorFilter(LightingColorFilter(-0x1000000, bgColor))
            }
        }
    }

    /**
     * Like backgroundColorFor, but mode may be null, the contrast color needs a non-null mode and
     * the JSON fallback is WHITE instead of DKGRAY.
     */
    fun colorFromNode(key: String, node: JsonNode, mode: ContrastModeColor?): Int {
        val objectNode = if (node.has(key)) node[key] else node
        val resolvedNode = resolveSelectors(objectNode)

        return if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && mode != null) {
            contrastModeHelper.colorOr(mode, Color.WHITE)
        } else {
            themeHelper.parseColorOrDefault(
                resolvedNode.path("background_color").asText(),
                Color.WHITE
            )
        }
    }

    /**
     * Empties the resolution cache so the next resolveSelectors call rereads selector conditions.
     */
    fun clearCache() {
        pairCache.clear()
    }

    /**
     * Suffixes of child keys holding state variants; this class reads only _selected, through
     * path. None of them is a ThemeSelector suffix, so they survive selector resolution as
     * ordinary fields.
     */
    enum class SpecificThemeSelector(var suffix: String) {
        Disabled("_disabled"),
        Highlighted("_highlighted"),
        Selected("_selected"),
        Secondary("_secondary"),
        Placeholder("_placeholder")
    }

    /**
     * A single-method interface, so each ThemeSelector entry can give its condition as a lambda.
     */
    fun interface ThemeCondition {
        fun check(): Boolean
    }

    /**
     * Device conditions that a selector key can require. A key is split on underscores and each
     * piece is matched against these suffixes; the key applies only if every matched condition
     * holds.
     */
    enum class ThemeSelector(private val suffix: String, private val condition: ThemeCondition) {
        /**
         * Android always matches and iOS never does, so iOS-only blocks are always dropped during
         * resolution.
         */
        Android("_android", { true }),
        iOS("_ios", { false }),
        /**
         * Orientation is read from the current configuration on every check, while results already
         * in pairCache keep the orientation they were built with.
         */
        Landscape("_landscape", { deviceContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }),
        Phone("_phone", { !deviceContext.isTablet() }),
        Portrait("_portrait", { deviceContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT }),
        Tablet("_tablet", { deviceContext.isTablet() });

        /**
         * Any exception while checking counts as no match, so that selector block is dropped
         * instead of failing resolution.
         */
        fun matches(): Boolean = try {
            condition.check()
        } catch (e: Exception) {
            false
        }

        companion object {
            /**
             * Returns the selectors named in a key, or an empty list for null keys, keys not
             * starting with "_" and keys with no known pieces. Matching ignores case, and repeated
             * pieces produce repeated entries.
             */
            fun parse(key: String?): List<ThemeSelector> {
                val selectors = mutableListOf<ThemeSelector>()

                if (key != null) {
                    // Example: "_Landscape_tablet" splits to "", "Landscape" and "tablet", which
                    // become "_", "_landscape" and "_tablet". "_" matches nothing, giving
                    // [Landscape, Tablet].
                    if (key.startsWith("_")) {

                        //Parse the key into the combination of selectors
                        val selectorMatches = key.split("_")
                            .map { "_${it.lowercase(Locale.getDefault())}" }

                        for (match in selectorMatches) {
                            // Unknown pieces are skipped, so "_tablet_foo" still yields [Tablet]
                            // and the key is treated as a selector.
                            val selector = match.findBySuffix()
                            if (selector != null) {
                                selectors.add(selector)
                            }
                        }
                    }
                }

                return selectors
            }

            /**
             * Linear search over all entries for an exact suffix match; null when none matches.
             */
            private fun String.findBySuffix(): ThemeSelector? {

                for (selector in values()) {
                    if (selector.suffix == this) {
                        return selector
                    }
                }

                return null
            }
        }
    }
}
