/*
 * Draws a Material top app bar over backgroundColor, with the title and back arrow both in
 * contentColor; tapping the arrow calls onBack.
 */
package app

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The top bar of a Compose screen: its title and a back arrow that calls [onBack].
 */
@Composable
fun NavigationTopBar(title: String, backgroundColor: Color, contentColor: Color, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title, color = contentColor) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The arrow is tinted explicitly, and its content description is the fixed text
                // back, not a translation.
                Icon(Icons.Filled.ArrowBack, contentDescription = "back", tint = contentColor)
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}
