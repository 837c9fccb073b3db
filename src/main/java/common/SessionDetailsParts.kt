/*
 * Pieces of the session details screen in Jetpack Compose: a top bar whose back arrow navigates
 * up, a row that lays out tag content side by side, and an HTML text shown through a classic
 * TextView. Colours in the bar come from the contrast-mode palette of the composition. The HTML
 * text goes through AndroidView, because Compose text does not render HTML markup.
 */
package common

import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.navigation.findNavController
import app.LocalContrastModeColors
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.reraa17.R

/** The session details' bar: a back arrow that leaves the screen. */
@Composable
fun SessionDetailsTopBar() {
    // The hosting Android view is taken so the click can find the navigation controller by walking
    // up the view tree.
    val view = LocalView.current
    // The contrast-mode palette supplied to the composition; each colour below is resolved from a
    // fixed Color together with a ContrastModeColor role.
    val colors = LocalContrastModeColors.current
    // The empty title lambda leaves only the back arrow in the bar.
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = { view.findNavController().navigateUp() }) {
                // The content description is null, so accessibility services treat the arrow as
                // decorative.
                Icon(
                    painterResource(R.drawable.arrow_left), null,
                    tint = colors.getColor(Color(0xFF19191A), ContrastModeColor.Foreground1, true)
                )
            }
        },
        backgroundColor = colors.getColor(Color(0xFFF2F2F2), ContrastModeColor.Background1, true)
    )
}

/** The session's tags, side by side. */
@Composable
fun TagsRow(content: @Composable () -> Unit) {
    // The row adds 8dp above the tags and 4dp between neighbouring tags.
    Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) { content() }
}

/** [text] read as HTML (links, bold, lists) in the given colour and size. */
@Composable
fun HtmlText(text: String, color: Color, fontSize: TextUnit) {
    // The factory runs once to create the TextView; the update block runs again on each
    // recomposition with the current text, colour and size.
    AndroidView(factory = { TextView(it) }) {
        // Compact mode separates block elements such as paragraphs and list items with a single
        // line break.
        it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        it.setTextColor(color.toArgb())
        // TextView's float textSize setter reads the number as sp, and value is the bare number of
        // the TextUnit. For example, 14.sp becomes 14 sp.
        it.textSize = fontSize.value
    }
}
