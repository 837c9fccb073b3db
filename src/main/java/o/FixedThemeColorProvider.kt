/*
 * Supplies a constant palette through the ThemeColorProvider contract: lookups that take a
 * JsonNode ignore it and return null or the ColorValue default, and both primary accessors return
 * the same fixed value.
 */
package o

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor

/**
 * Implementation of [ThemeColorProvider] with fixed colors;
 * contrast mode is always off.
 */
class FixedThemeColorProvider : ThemeColorProvider {

    override val isContrastMode = false

    /**
     * Ignores both arguments and always reports that no color is present.
     */
    override fun colorOrNull(node: JsonNode, property: String): ColorValue? = null

    /**
     * The 32-bit literal is masked to its low 32 bits and shifted into the upper half of the
     * 64-bit ColorValue; defaultPrimary builds the identical value.
     */
    override fun primaryColor() = ColorValue((0xFFFB4F15UL and 0xffffffffUL) shl 32)

    override fun defaultPrimary() = ColorValue((0xFFFB4F15UL and 0xffffffffUL) shl 32)

    override fun defaultColor() = ColorValue.defaultValue()

    override fun colorOf(node: JsonNode, property: String, modeColor: ContrastModeColor) = ColorValue.defaultValue()

    override fun resolve(property: String, node: JsonNode) = ColorValue.defaultValue()

    /**
     * isContrastMode is false and the class is final, so the early return always hands back color
     * unchanged, and modeColor and targetDarkTheme are never read.
     */
    override fun applyContrast(color: ColorValue, modeColor: ContrastModeColor, targetDarkTheme: Boolean): ColorValue {
        // for contrast mode
        if (!isContrastMode) return color
        return when (modeColor) {
            ContrastModeColor.Foreground1 -> ColorValue((0xFFE4E6EBUL and 0xffffffffUL) shl 32)
            ContrastModeColor.Foreground2 -> ColorValue((0xFFB1B3B8UL and 0xffffffffUL) shl 32)
            ContrastModeColor.Background1 -> ColorValue((0xFF3F4041UL and 0xffffffffUL) shl 32)
            ContrastModeColor.Background2 -> ColorValue((0xFF303336UL and 0xffffffffUL) shl 32)
            ContrastModeColor.Background3 -> ColorValue((0xFF252627UL and 0xffffffffUL) shl 32)
            ContrastModeColor.Background4 -> ColorValue((0xFF18191AUL and 0xffffffffUL) shl 32)
            // This literal already fits in 32 bits, so it is shifted without the mask the other
            // branches apply.
            ContrastModeColor.Background5 -> ColorValue(0x0DFFFFFFUL shl 32)
            ContrastModeColor.Primary -> ColorValue((0xFFFB4F15UL and 0xffffffffUL) shl 32)
        }
    }

    override fun resolve(property: String, node: JsonNode, modeColor: ContrastModeColor) = ColorResult.defaultResult()
}
