package app

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.navdoc.RowRenderType

/**
 * The contrast-mode colours of a row's parts (background, texts, divider) by its render type:
 * every row type takes the same palette slots.
 */
object ContrastColors {
    private val rowColors = mapOf(
        "background" to ContrastModeColor.Background1,
        "title" to ContrastModeColor.Foreground1,
        "subtitle" to ContrastModeColor.Foreground2,
        "badge" to ContrastModeColor.Primary,
        "divider" to ContrastModeColor.Background3
    )

    @JvmStatic
    fun forRenderType(type: RowRenderType): Map<String, ContrastModeColor> = rowColors
}
