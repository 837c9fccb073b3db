/*
 * Holds the toolbar colors and the back-button description, with hand-written value equality,
 * hashing and text form.
 */
package app

import androidx.compose.ui.graphics.Color

class ToolbarUiState(
    val bgColor: Color,
    val contentColor: Color,
    val backContentDescription: String,
) {
    /**
     * Two instances are equal when all three properties match; any other type is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolbarUiState) return false

        if (bgColor != other.bgColor) return false
        if (contentColor != other.contentColor) return false
        if (backContentDescription != other.backContentDescription) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three properties as equals, combined with the factor 31, so equal states
        // hash equally.
        var result = bgColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + backContentDescription.hashCode()
        return result
    }

    override fun toString(): String {
        return "ToolbarUiState(bgColor=$bgColor, " +
            "contentColor=$contentColor, " +
            "backContentDescription=$backContentDescription)"
    }

}
