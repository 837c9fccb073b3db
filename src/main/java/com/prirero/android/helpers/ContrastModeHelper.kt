/*
 * Reads a contrast-mode JSON node into an appearance setting and eight optional colors, then
 * serves those colors by enum key with a fallback. Each call to update overwrites all nine fields,
 * so a key missing from a later JSON resets its field to Default or null rather than keeping the
 * earlier value. Until update has run, colorOr returns its fallback for every key.
 * FrameCallbackRunnable separately adapts a plain Runnable so it can be posted as a Choreographer
 * frame callback.
 */
package com.prirero.android.helpers

import android.graphics.Color
import android.view.Choreographer
import com.fasterxml.jackson.databind.JsonNode

/**
 *  Holds the theme contrast options and provides instant access to its colors
 */
class ContrastModeHelper private constructor(
        private val themeHelper: ThemeHelper) {

    enum class Appearance {
        Dark, Light, Default
    }

    @JvmField
    var appearance: Appearance = Appearance.Default

    private var primaryColor: Int? = null

    private var foreground1: Int? = null
    private var foreground2: Int? = null

    private var background1: Int? = null
    private var background2: Int? = null
    private var background3: Int? = null
    private var background4: Int? = null
    private var background5: Int? = null

    /**
     * Builds the helper with the ThemeHelper returned by ThemeHelper.getInstance(), which then
     * parses every color string in update.
     */
    @Suppress("unused")
    constructor() : this(ThemeHelper.getInstance())

    fun update(contrastModeJson: JsonNode) {
        // With Jackson, path() on an absent key gives a missing node whose asText is empty, so a
        // missing or unrecognized value yields Default; matching is case-sensitive, so "Dark" also
        // gives Default.
        appearance = when (contrastModeJson.path("appearance").asText()) {
            "dark" -> Appearance.Dark
            "light" -> Appearance.Light
            else -> Appearance.Default
        }

        // Empty text skips parsing and stores null; any other text goes to
        // themeHelper.parseColorOrNull and whatever it returns, null included, is stored.
        primaryColor = contrastModeJson.path("primary_color").asText()
                .takeIf { it.isNotEmpty() }
                ?.let { themeHelper.parseColorOrNull(it) }

        // The remaining keys use camelCase names, unlike "primary_color" above, and follow the
        // same empty-check-then-parse steps.
        foreground1 = contrastModeJson.path("foregroundColor1").asText().takeIf { it.isNotEmpty() }?.let { themeHelper.parseColorOrNull(it) }
        foreground2 = contrastModeJson.path("foregroundColor2").asText().takeIf { it.isNotEmpty() }?.let { themeHelper.parseColorOrNull(it) }
        background1 = contrastModeJson.path("backgroundColor1").asText().takeIf { it.isNotEmpty() }?.let { themeHelper.parseColorOrNull(it) }
        background2 = contrastModeJson.path("backgroundColor2").asText().takeIf { it.isNotEmpty() }?.let { themeHelper.parseColorOrNull(it) }
        background3 = contrastModeJson.path("backgroundColor3").asText().takeIf { it.isNotEmpty() }?.let { themeHelper.parseColorOrNull(it) }
        background4 = contrastModeJson.path("backgroundColor4").asText().takeIf { it.isNotEmpty() }?.let { themeHelper.parseColorOrNull(it) }
        background5 = contrastModeJson.path("backgroundColor5").asText().takeIf { it.isNotEmpty() }?.let { themeHelper.parseColorOrNull(it) }
    }

    fun hasCustomAppearance(): Boolean {
        return appearance != Appearance.Default
    }

    /**
     * Both a null key and an unset field fall through to or; for example, Background3 before any
     * update returns Color.WHITE.
     */
    fun colorOr(color: ContrastModeColor?, or: Int = Color.WHITE): Int {
        return when (color) {
            ContrastModeColor.Primary -> primaryColor
            ContrastModeColor.Foreground1 -> foreground1
            ContrastModeColor.Foreground2 -> foreground2
            ContrastModeColor.Background1 -> background1
            ContrastModeColor.Background2 -> background2
            ContrastModeColor.Background3 -> background3
            ContrastModeColor.Background4 -> background4
            ContrastModeColor.Background5 -> background5
            null -> null
        } ?: or
    }

    /**
     * The private no-arg constructor keeps callers on the Runnable constructor, so runnable is
     * assigned before doFrame can touch the lateinit field; the frame time is ignored.
     */
    class FrameCallbackRunnable private constructor() : Choreographer.FrameCallback {
        lateinit var runnable: Runnable

        constructor(runnable: Runnable) : this() {
            this.runnable = runnable
        }

        override fun doFrame(frameTimeNanos: Long) {
            runnable.run()
        }
    }

}
