package o

import androidx.compose.runtime.Composable
import com.prirero.android.helpers.Themer

/**
 * Content that shows an element of the given size in the color supplied by [Themer].
 */
val HomeFeedBodyLambda: @Composable ContentScope.(ComposedModifierResult) -> Unit = { size ->
    // The theme color is an ARGB int; the color value keeps it in the upper 32 bits.
    ColoredElement(size, color = ColorValue(Themer.read().toULong() shl 32))
}
