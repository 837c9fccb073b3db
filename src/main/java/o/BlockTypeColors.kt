/*
 * Maps each block type to its contrast-mode colors, keyed by role name.
 */
package o

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.block.BlockType

object BlockTypeColors {
    /**
     * Each listed type gets a single "background" entry; any other type gets an empty map, so
     * callers must handle a missing key.
     */
    fun colorsFor(type: BlockType): Map<String, ContrastModeColor> = when (type) {
            BlockType.LIST_HEADER -> mapOf("background" to ContrastModeColor.Background3)
            BlockType.TEXT -> mapOf("background" to ContrastModeColor.Background3)
            BlockType.EDIT_TEXT -> mapOf("background" to ContrastModeColor.Background4)
            BlockType.FEED_INLINE -> mapOf("background" to ContrastModeColor.Background1)
            BlockType.SELECT -> mapOf("background" to ContrastModeColor.Background3)
            else -> emptyMap<String, ContrastModeColor>()
        }
}
