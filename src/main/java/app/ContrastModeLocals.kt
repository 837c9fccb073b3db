package app

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import o.DatadogUserInfoProvider
import o.TrHelper

/** The event's contrast mode, for Compose screens. */
val LocalContrastModeHelper = staticCompositionLocalOf { DatadogUserInfoProvider.contrastModeHelper }

/** Colours that follow the contrast mode, for Compose screens. */
val LocalContrastModeColors = staticCompositionLocalOf { ContrastModeColors(DatadogUserInfoProvider.contrastModeHelper) }

/** The event's translations, for Compose screens. */
val LocalTranslations = staticCompositionLocalOf { TrHelper.getInstance() }

class ContrastModeColors(private val helper: ContrastModeHelper) {
    /** The event's primary colour (its navigation bar's). */
    val primaryColor: Color get() = Color(ThemeHelper.getInstance().getNavigationBarBackgroundColor())

    /** The colour shown on the primary one (the navigation bar's title). */
    val secondaryColor: Color get() = Color(ThemeHelper.getInstance().getNavigationBarTitleColor())

    val isDark: Boolean get() = helper.appearance == ContrastModeHelper.Appearance.Dark

    /**
     * The contrast mode's colour for [key] when a contrast mode is on (in dark mode only for an
     * automatic fallback), else [fallback].
     */
    fun getColor(fallback: Color, key: ContrastModeColor, isAutomaticFallback: Boolean): Color = when {
        helper.appearance == ContrastModeHelper.Appearance.Dark && isAutomaticFallback ||
            helper.appearance != ContrastModeHelper.Appearance.Default && !isAutomaticFallback -> Color(helper.colorOr(key))
        else -> fallback
    }
}

/** The theme of the screen around a row (its nav directives); a row's theme lays its own over it. */
val LocalParentTheme = staticCompositionLocalOf<JsonNode?> { null }

/** The event's theme, for Compose screens. */
val LocalThemeHelper = staticCompositionLocalOf { ThemeHelper.getInstance() }

/** Text styles and colours of a theme node's entries, for Compose rows. */
val LocalStyleProvider = staticCompositionLocalOf { StyleProvider() }

/** Reads a theme node's entries (by key, selectors resolved) as Compose styles, as Themer does for views. */
class StyleProvider {
    fun textStyle(key: String, node: JsonNode, mode: ContrastModeColor): TextStyle {
        val resolved = Themer.resolvedNode(key, node)
        return TextStyle(
            color = Color(Themer.fontColor(resolved, mode)),
            fontSize = Themer.fontSize(resolved)?.sp ?: TextUnit.Unspecified
        )
    }

    /** The entry's icon colour, when the theme turns it on. */
    fun tintColor(node: JsonNode, key: String): Color? = Themer.iconColor(key, node)?.let { Color(it) }

    fun backgroundColor(key: String, node: JsonNode): Color = Color(Themer.colorFromNode(key, node, null))

    fun color(node: JsonNode, key: String, mode: ContrastModeColor): Color = Color(Themer.colorFromNode(key, node, mode))
}
