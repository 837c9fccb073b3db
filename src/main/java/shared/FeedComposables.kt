package shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import common.UrlHelper
import o.initials

/** The theme of the screen's navigation type, for the composables under it. */
val LocalNavigation = staticCompositionLocalOf<JsonNode> { MissingNode.getInstance() }

/** Room under the feed's last block, so that it can scroll clear of the bottom bar. */
val feedBottomPadding: Dp = 80.dp

/** The full address of a feed image: a relative path is taken from the app's server. */
fun resolveImageUrl(url: String?): String? = url?.let { UrlHelper.urlWithPath(it) }

/** A top bar with the screen's title and, when [onBack] is given, a back arrow. */
@Composable
fun SimpleTopBar(title: String?, backgroundColor: Color, contentColor: Color, onBack: (() -> Unit)?) {
    TopAppBar(
        title = { Text(title.orEmpty(), color = contentColor) },
        navigationIcon = onBack?.let {
            {
                IconButton(onClick = it) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "back", tint = contentColor)
                }
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

/** A round avatar: the image of [painter], or the initials of [name] when [placeholder] is set. */
@Composable
fun Avatar(size: Dp, painter: Painter, name: String, placeholder: Boolean) {
    val modifier = Modifier.size(size).clip(CircleShape)
    if (placeholder) {
        Box(modifier = modifier.background(Color.Gray), contentAlignment = Alignment.Center) {
            Text(name.initials(), color = Color.White)
        }
    } else {
        Image(painter = painter, contentDescription = name, modifier = modifier)
    }
}
