/*
 * Draws one feed entry with Compose and then, recursively, every entry nested inside it. The
 * entry's `elements` list is searched by type. The first author-type element drives the avatar and
 * name line, and the first post-type element drives the text and media. Every link-type and
 * action-type element becomes a clickable label, and the first session-type element adds a label
 * at the far end of the action row. Every click goes out through `onItemClick` as an action string
 * plus an optional script. Nested entries are drawn after the parent's rows with `showHeader =
 * true`, the default footer off and no `info`, while the same callback and skip list are passed
 * down.
 */
package o

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import java.util.Collections

class startUserAction(@JvmField val resource: stopResource) : Runnable {
    override fun run() {
        Collections.emptyList<Any>()
    }

    companion object {
        @JvmStatic
        @Composable
        fun FeedContent(
            context: DatadogRumContext,
            onItemClick: (String, AppScriptInfo?) -> Unit = { _, _ -> },
            showHeader: Boolean = false,
            showFooter: Boolean = false,
            info: AppScriptInfo? = null,
            hashtags: List<String>
        ) {
            // items whose id is listed are not rendered
            if (hashtags.contains(context.id)) {
                // Returning here skips the whole subtree, because nested children are only drawn
                // at the end of this call.
                return
            }

            // The first padding is the outer margin and sits outside the rounded background; the
            // last padding is inner spacing inside it. Nested entries get a start margin of 56dp
            // instead of 16dp, which indents them by 40dp.
            Row(
                modifier = Modifier
                    .padding(start = if (showHeader) 56.dp else 16.dp, top = 12.dp, end = 16.dp)
                    .background(
                        LocalContrastColors.current.resolve(Color(0xFFF3F3F3), ContrastModeColor.Background1, false),
                        RoundedCornerShape(4.dp)
                    )
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
            ) {
                // Only the first author element is used. With none, neither the avatar nor the
                // name line is drawn, but the post and the links still are.
                val author = context.elements.filterIsInstance<`LogEvent$Status$Companion`>().firstOrNull()
                val avatarUrl = author?.avatarUrl
                if (author != null && avatarUrl != null) {
                    // The state is keyed on `avatarUrl`, so a new URL starts fresh. Writing to it
                    // from the error listener below recomposes this block and loads the new
                    // address.
                    val imageUrl = remember(avatarUrl) { mutableStateOf(assetUrl(avatarUrl)) }
                    val currentUrl = imageUrl.value
                    // When the state already holds the placeholder and the author hides
                    // placeholders, no image is requested and `Avatar` receives a null painter.
                    val displayUrl = if (currentUrl.contains("icon.nophoto/file.png") && author.hidePlaceholder) {
                        null
                    } else {
                        currentUrl
                    }
                    val painter = if (displayUrl == null) {
                        null
                    } else {
                        // The request reads `imageUrl.value`, which equals `displayUrl` whenever
                        // this branch runs.
                        rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(imageUrl.value)
                                .listener(onError = { _, _ ->
                                    // fall back to the placeholder photo when the avatar can't be loaded
                                    if (!author.hidePlaceholder && !imageUrl.value.contains("icon.nophoto/file.png")) {
                                        imageUrl.value = assetUrl("icon.nophoto/file.png", defaultAssetBase(), false)
                                    }
                                })
                                .transformations(CircleCropTransformation())
                                .build()
                        )
                    }
                    // The avatar is 32dp for nested entries and 42dp for top-level ones. Tapping
                    // it sends the author's action and script.
                    Avatar(
                        (if (showHeader) 32 else 42).dp,
                        painter,
                        initialsOf(author.name ?: ""),
                        hidePlaceholder = author.hidePlaceholder,
                        onClick = { onItemClick(author.action, author.script) }
                    )
                }

                Column(
                    modifier = Modifier.fillMaxHeight().padding(horizontal = 8.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    // The name line depends only on the author being present, not on whether it
                    // has an avatar URL.
                    if (author != null) {
                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        color = LocalContrastColors.current.resolve(
                                            Color.Black,
                                            ContrastModeColor.Foreground1,
                                            false
                                        ),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append(author.name ?: "")
                                }
                                withStyle(SpanStyle(color = Color(0xFF7D8082), fontSize = 14.sp)) {
                                    // A non-empty subtitle is appended after a bullet. For
                                    // example, subtitle "2h" yields " • 2h" in grey, while a null
                                    // or empty subtitle appends nothing.
                                    append(author.subtitle?.takeIf { it.isNotEmpty() }?.let { " \u2022 $it" } ?: "")
                                }
                            }
                        )
                    }

                    val post = context.elements.filterIsInstance<TrackingConsent>().firstOrNull()
                    if (post != null) {
                        val helper = ThemeHelper.getInstance()
                        // The hashtag color is read from the current theme's navigation bar
                        // background color, and `-1` is passed to `parseColor` as the fallback
                        // value.
                        val hashtagColor = Color(
                            helper.parseColor(
                                helper.currentTheme().default.path("navigation_bar").path("background_color").asText(),
                                -1
                            )
                        )
                        // Tapping a hashtag finds the entry whose tag and start offset both match.
                        // Two identical tags at different positions therefore resolve to their own
                        // entries. If nothing matches or the script is null, the tap does nothing;
                        // otherwise it sends the fixed action "feed_hashtag".
                        HashtagText(
                            post.text ?: "",
                            Modifier.padding(top = 4.dp),
                            hashtagColor,
                            style = TextStyle(
                                color = LocalContrastColors.current.resolve(
                                    Color.Black,
                                    ContrastModeColor.Foreground1,
                                    false
                                ),
                                fontSize = 14.sp
                            ),
                            hashtags = post.hashtags,
                            onHashtagClick = { tag: String, offset: Int ->
                                post.hashtags.firstOrNull { it.tag == tag && it.start == offset }
                                    ?.script
                                    ?.let { onItemClick("feed_hashtag", it) }
                            }
                        )
                        // The centering box is laid out even when there is no media; `FeedMedia`
                        // runs only when `mediaUrl` is non-null.
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                            val mediaUrl = post.mediaUrl
                            if (mediaUrl != null) {
                                FeedMedia(mediaUrl, post.mediaType, post.mediaWidth, post.mediaHeight, true)
                            }
                        }
                    }

                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Every link element becomes a bold grey label in list order, and each one
                        // sends its own action and script when tapped.
                        context.elements.filterIsInstance<getStorageDir>().forEach { link ->
                            Text(
                                text = link.label,
                                modifier = Modifier.padding(end = 8.dp).clickable { onItemClick(link.action, link.script) },
                                fontSize = 12.sp,
                                style = TextStyle(
                                    color = LocalContrastColors.current.resolve(
                                        Color(0xFF7D8082),
                                        ContrastModeColor.Foreground2,
                                        false
                                    ),
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    }
                }
            }

            Row(modifier = Modifier.padding(start = if (showHeader) 56.dp else 16.dp, top = 8.dp, end = 16.dp)) {
                // The list is materialised so that `lastIndex` is available for the padding
                // decision below.
                val actions = context.elements.filterIsInstance<getApplicationId>().toList()
                actions.forEachIndexed { index, item ->
                    Row(
                        modifier = Modifier.clickable { onItemClick(item.action, item.script) }.height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val icon = item.icon
                        if (icon != null) {
                            Icon(
                                tint = Color.Unspecified,
                                painter = rememberAsyncImagePainter(assetUrl(icon)),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp, 24.dp)
                            )
                        }
                        // Padding is trimmed at both ends of the run. With three actions the
                        // start/end padding is 0/8, 8/8 and 8/0dp.
                        Text(
                            text = item.label,
                            modifier = Modifier.padding(
                                start = if (index == 0) 0.dp else 8.dp,
                                end = if (index != actions.lastIndex) 8.dp else 0.dp
                            ),
                            style = TextStyle(
                                color = LocalContrastColors.current.resolve(
                                    Color(0xFF7D8082),
                                    ContrastModeColor.Foreground2,
                                    false
                                ),
                                fontWeight = FontWeight(600),
                                fontSize = 12.sp
                            )
                        )
                    }
                }

                // The weighted spacer takes the remaining width, pushing the session label and
                // thread link to the row's end.
                Spacer(Modifier.weight(1f))

                // Only the first session element is shown, colored with the same theme color used
                // for hashtags.
                val sessionAction = context.elements.filterIsInstance<getSessionId>().firstOrNull()
                if (sessionAction != null) {
                    val helper = ThemeHelper.getInstance()
                    val actionColor = Color(
                        helper.parseColor(
                            helper.currentTheme().default.path("navigation_bar").path("background_color").asText(),
                            -1
                        )
                    )
                    Text(
                        text = sessionAction.label,
                        modifier = Modifier.clickable { onItemClick(sessionAction.action, sessionAction.script) },
                        style = TextStyle(color = actionColor, fontWeight = FontWeight(600), fontSize = 12.sp)
                    )
                }

                // The thread link appears only when the caller asks for it; nested calls never
                // pass `showFooter`, so their default of false applies.
                if (showFooter) {
                    val threadLabel = translations().translate("feed.show_this_thread")
                    val helper = ThemeHelper.getInstance()
                    val threadColor = Color(
                        helper.parseColor(
                            helper.currentTheme().default.path("navigation_bar").path("background_color").asText(),
                            -1
                        )
                    )
                    // Tapping the link sends the entry's `threadId` as the action together with
                    // the caller's `info`, which may be null.
                    Text(
                        text = threadLabel,
                        modifier = Modifier.clickable { onItemClick(context.threadId, info) },
                        style = TextStyle(color = threadColor, fontWeight = FontWeight(600), fontSize = 12.sp)
                    )
                }
            }

            // nested items are rendered indented below their parent
            context.elements.filterIsInstance<DatadogRumContext>().forEach { child ->
                FeedContent(child, onItemClick, showHeader = true, hashtags = hashtags)
            }
        }
    }
}
