/*
 * Declares the colour and text-style lookups an implementation supplies: several read a value from
 * a JSON node under a key, and some take a contrast mode into account.
 */
package o

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor

interface DataProvider {
    fun defaultColor(): Long

    fun adjustedColor(color: Long, contrastMode: ContrastModeColor, enabled: Boolean): Long

    fun accentColor(): Long

    fun colorConverter(node: JsonNode, key: String): ColorConverter

    fun colorFor(key: String, node: JsonNode): Long

    fun textStyle(key: String, node: JsonNode, contrastMode: ContrastModeColor): TextStyleHolder

    fun isContrastModeEnabled(): Boolean

    fun textColor(): Long

    fun contrastColorFor(node: JsonNode, key: String, contrastMode: ContrastModeColor): Long
}
