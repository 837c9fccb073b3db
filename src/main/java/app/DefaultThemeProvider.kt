/*
 * Supplies navigation bar and text colors from the theme configuration, and switches to contrast
 * mode colors whenever the appearance is not Default. Every color comes back as a ThemeColor with
 * the 32-bit ARGB int in its upper 32 bits and zeros below. For example, Color.WHITE is -1, which
 * widens to 0xFFFFFFFFFFFFFFFF and shifts to 0xFFFFFFFF00000000. Colors for a given node and key
 * come from Themer, while the title, icon and background colors read the default theme's
 * navigation_bar node. Nothing is cached, so each call reads the current appearance and theme.
 */
package app

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer

class DefaultThemeProvider : ThemeProvider {

    companion object {

        private const val NAVIGATION_BAR_KEY = "navigation_bar"
    }

    private val themeHelper: ThemeHelper = ThemeHelper.getInstance()
    private val contrastModeHelper = ContrastModeHelperProvider.getContrastModeHelper()

    /**
     * Recomputed on every access: in Default appearance it parses navigation_bar.title.font_color
     * with white as fallback, otherwise it takes the contrast mode Primary color with black as
     * fallback.
     */
    private val navigationBarTitleColor: ThemeColor
        get() {
            val navigationBarNode = themeHelper.getThemeConfig().getDefault().path(NAVIGATION_BAR_KEY)

            return contrastModeHelper.appearance.let { colorContrastMode ->
                when (colorContrastMode) {
                    ContrastModeHelper.Appearance.Default -> themeHelper.parseColor(navigationBarNode.path("title").path("font_color").asText()!!, Color.WHITE)
                    else -> contrastModeHelper.getColor(ContrastModeColor.Primary, Color.BLACK)
                }
            }.let { ThemeColor(it.toULong() shl 32) }
        }

    override fun getTitleColor(): ThemeColor {
        return navigationBarTitleColor
    }

    override fun getIconColor(): ThemeColor {
        // Icons share the title color.
        return navigationBarTitleColor
    }

    override fun getTextStyle(
            key: String,
            node: JsonNode,
            contrastModeColor: ContrastModeColor
    ): TextStyleHolder {
        // The mask stops a negative float's sign extension from filling the high word before the
        // flag bit is set. A size of 16 has the bits 0x41800000 and packs to 0x141800000, and a
        // node without a font size gives TextSize.Unspecified.
        return Themer.resolveNode(key, node).let { textNode ->
            // Float bits in the low word, unit flag in the high word
            val fontSize = Themer.getFontSize(textNode)?.let { size ->
                TextSize(size.toFloat().toBits().toLong() and 0xFFFFFFFFL or 0x100000000L)
            } ?: TextSize.Unspecified
            TextStyleHolder(
                    ThemeColor(Themer.getFontColor(textNode, contrastModeColor).toULong() shl 32),
                    fontSize)
        }
    }

    override fun getColor(
            node: JsonNode,
            key: String,
            contrastModeColor: ContrastModeColor
    ): ThemeColor = ThemeColor(Themer.getContrastColor(key, node, contrastModeColor).toULong() shl 32)

    override fun getPlainColor(
            key: String,
            node: JsonNode
    ): ThemeColor = ThemeColor(Themer.getColor(key, node).toULong() shl 32)

    override fun findColor(
        node: JsonNode,
            key: String
    ): ThemeColor? {
        // Returns null when no numeric color is found for the key, instead of falling back to a
        // default.
        return Themer.getColorNumber(key, node)?.let { ThemeColor(it.toInt().toULong() shl 32) }
    }

    override fun resolveContrastColor(
        fallback: ThemeColor,
            contrastModeKey: ContrastModeColor,
            isAutomaticFallback: Boolean
        ) = when {
        // The contrast color wins in two cases: Dark appearance with an automatic fallback, or any
        // non-Default appearance without one. A non-Dark, non-Default appearance with
        // isAutomaticFallback true keeps the fallback.
        contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark && isAutomaticFallback ||
        contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && !isAutomaticFallback -> ThemeColor(contrastModeHelper.resolveColor(contrastModeKey).toULong() shl 32) // Fallback to the Contrast Mode color
        else -> fallback
    }

    override fun isContrastModeEnabled(): Boolean = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default

    override fun getBackgroundColor(): ThemeColor {
        val navigationBarNode = themeHelper.getThemeConfig().getDefault().path(NAVIGATION_BAR_KEY)

        return contrastModeHelper.appearance.let { colorContrastMode ->
            when (colorContrastMode) {
                // Same pattern as the title color but reads navigation_bar.background_color, and
                // uses Background3 in non-Default appearances; both paths fall back to white.
                ContrastModeHelper.Appearance.Default -> themeHelper.parseColor(navigationBarNode.path("background_color").asText()!!, Color.WHITE)
                else -> contrastModeHelper.getColor(ContrastModeColor.Background3, Color.WHITE)
            }
        }.let { ThemeColor(it.toULong() shl 32) }
    }

}
