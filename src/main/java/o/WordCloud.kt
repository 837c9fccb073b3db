/*
 * Renders word-cloud entries as tinted single-line text chips whose font size grows with votes,
 * then positions them with WordCloudMeasurePolicy. Palette and vote bounds are recomputed only
 * when their inputs change.
 */
package o

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.ui.livestream.model.WordCloudEntry
import kotlin.math.max

@Composable
fun WordCloud(
    entries: List<WordCloudEntry> = listOf(),
    colorHexes: List<String>,
) {
    val colors = remember(colorHexes) {
        // Falling back to black keeps the palette non-empty, so the modulo in toComposable never
        // divides by zero.
        if (colorHexes.isEmpty()) {
            listOf(Color.Black)
        } else {
            colorHexes.map {
                Color(
                    ThemeHelper.Companion
                        .getInstance()
                        .parseColor(it, 0xFF000000.toInt())
                )
            }
        }
    }

    // An empty entry list gives 0 for both bounds.
    val maxVotes = remember(entries) {
        entries.maxOfOrNull { it.votes } ?: 0
    }

    val minVotes = remember(entries) {
        entries.minOfOrNull { it.votes } ?: 0
    }

    Layout(
        content = {
            entries.map { entry ->
                entry.toComposable(
                    colors = colors,
                    maxFontSize = 24.0,
                    minFontSize = 12.0,
                    maxVotes = maxVotes.toDouble(),
                    minVotes = minVotes.toDouble(),
                )

            }
        },
        modifier = Modifier,
        measurePolicy = WordCloudMeasurePolicy
    )
}

@Composable
fun WordCloudEntry.toComposable(
    colors: List<Color>,
    maxFontSize: Double,
    minFontSize: Double,
    maxVotes: Double,
    minVotes: Double,
) {
    // max(1.0, ...) avoids dividing by zero when all votes match. Example: votes 5, min 2, max 8
    // gives 3/6 = 0.5, so font size is 12 + 0.5 * 12 = 18 sp.
    val proportion: Double =
        (votes - minVotes) / max(1.0, maxVotes - minVotes)
    // Colour follows text length, so equal-length words share a colour; e.g. length 7 with 3
    // colours picks index 1.
    val color = remember(text.length) {
        colors[text.length % colors.size]
    }
    // Outer padding spaces chips apart, and inner padding sits inside the tinted background. A
    // long line scrolls horizontally within its chip.
    Text(
        text = text,
        modifier = Modifier
            .padding(4.dp)
            .background(color.copy(alpha = 0.2f), RoundedCornerShape(4.dp))
            .padding(4.dp)
            .horizontalScroll(rememberScrollState()),
        color = color,
        fontSize = (minFontSize + proportion * (maxFontSize - minFontSize))
            .toFloat()
            .sp,
        maxLines = 1,
    )
}
