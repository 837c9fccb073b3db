/*
 * Interaction types for presses: Press carries an id, and Release and Drop each reference the
 * Press they end.
 */
package o

interface AnimatedItem : androidx.compose.foundation.interaction.Interaction {
    class Press private constructor(val id: Long) : AnimatedItem {
        constructor(id: Long, marker: Byte) : this(id)
    }
    class Release(val press: Press) : AnimatedItem
    class Drop(val press: Press) : AnimatedItem
}
