package shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.ListRowBlockInfo
import com.prirero.android.models.block.TextBlockInfo
import com.prirero.android.models.block.common.ToggleBlockInfo
import com.prirero.android.modules.feed.CommentBlockInfo
import com.prirero.android.modules.feed.TopicBlockInfo
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import com.prirero.android.utils.analytics.events.LiveStreamEvent
import common.VideoPlayerRepository
import common.VideoPlayerView
import o.FullscreenClickAction

/** One block of the home feed, made from a block of the feed's data source. */
sealed class FeedBlock(open val info: BlockInfo<*, *>) {
    val id: String get() = info.id

    /** The video the block plays when it is the first one shown. */
    open val videoUrl: String? get() = null

    companion object {
        /** The feed block of a data source block; block types the feed does not show give null. */
        fun from(info: BlockInfo<*, *>): FeedBlock? = when (info) {
            is TopicBlockInfo -> TextBlock(info)
            is CommentBlockInfo -> ContactPickerBlock(info)
            is TextBlockInfo -> LinkBlock(info)
            is ListRowBlockInfo -> PeopleSelectionBlock(info)
            is ToggleBlockInfo -> UserPrefPickerBlock(info)
            else -> null
        }
    }
}

/** A post (block_feed_topic): its author, text, image or video; a tap runs its block action. */
class TextBlock(override val info: TopicBlockInfo) : FeedBlock(info) {
    override val videoUrl: String? get() = info.embeddedBlockData?.content?.videoUrl
}

/** A comment (block_feed_comment): its author, company and position, message, image or video. */
class ContactPickerBlock(override val info: CommentBlockInfo) : FeedBlock(info) {
    override val videoUrl: String? get() = info.embeddedBlockData?.content?.videoUrl
}

/** A text block (block_text): a title and body whose tap runs the block's actions, as a link does. */
class LinkBlock(override val info: TextBlockInfo) : FeedBlock(info)

/** A list row (block_list_row), e.g. a person: its title, subtitle and image; a tap runs its actions. */
class PeopleSelectionBlock(override val info: ListRowBlockInfo) : FeedBlock(info)

/** A toggle (block_toggle): a setting of the user, switched by the block's toggle script. */
class UserPrefPickerBlock(override val info: ToggleBlockInfo) : FeedBlock(info)

@Composable
fun TextBlockContent(
    block: TextBlock,
    onExecute: (String, AppScriptInfo?) -> Unit,
    onVideoAnalyticsRequest: (LiveStreamEvent) -> Unit,
    playingItemId: String?,
    autoPlay: Boolean,
    videoSettings: VideoPlayerRepository.State
) {
    val data = block.info.embeddedBlockData
    val content = data?.content ?: return
    FeedPost(block, content, content.titleText, content.description, content.imageUrl,
        { onExecute(ACTION_BLOCK, data.actions?.blockAction) }, onVideoAnalyticsRequest, playingItemId, autoPlay, videoSettings)
}

@Composable
fun ContactPickerBlockContent(
    block: ContactPickerBlock,
    onExecute: (String, AppScriptInfo?) -> Unit,
    onVideoAnalyticsRequest: (LiveStreamEvent) -> Unit,
    playingItemId: String?,
    autoPlay: Boolean,
    videoSettings: VideoPlayerRepository.State
) {
    val data = block.info.embeddedBlockData
    val content = data?.content ?: return
    val author = listOfNotNull(content.titleText, content.position, content.company).joinToString(" · ")
    FeedPost(block, content, author, content.message, content.commentImageUrl,
        { onExecute(ACTION_BLOCK, data.actions?.blockAction) }, onVideoAnalyticsRequest, playingItemId, autoPlay, videoSettings)
}

@Composable
fun LinkBlockContent(block: LinkBlock, onExecute: (String, AppScriptInfo?) -> Unit) {
    val data = block.info.embeddedBlockData
    val content = data?.content ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { data.actions.orEmpty().forEach { onExecute(ACTION_BLOCK, it.params) } }
            .padding(16.dp)
    ) {
        content.titleImageUri?.let { FeedImage(it) }
        content.titleText?.let { Text(it, fontWeight = FontWeight.Bold) }
        content.subtitleText?.let { Text(it) }
        content.bodyText?.let { Text(it) }
    }
}

@Composable
fun PeopleSelectionBlockContent(block: PeopleSelectionBlock, onExecute: (String, AppScriptInfo?) -> Unit) {
    val data = block.info.embeddedBlockData
    val content = data?.content ?: return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { data.actions.orEmpty().forEach { onExecute(ACTION_BLOCK, it.params) } }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(content.titleText.orEmpty(), fontWeight = FontWeight.Bold)
            content.subtitleText?.let { Text(it) }
        }
        content.rightImageUri?.let {
            AsyncImage(model = resolveImageUrl(it), contentDescription = null, modifier = Modifier.size(40.dp))
        }
    }
}

@Composable
fun UserPrefPickerBlockContent(block: UserPrefPickerBlock, onExecute: (String, AppScriptInfo?) -> Unit) {
    val data = block.info.embeddedBlockData
    val content = data?.content ?: return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(content.titleText.orEmpty())
            content.subtitle?.let { Text(it) }
        }
        // A disabled toggle shows unchecked, as the blocks list's toggle does.
        Switch(
            checked = content.isEnabled && content.isSelected,
            enabled = content.isEnabled,
            onCheckedChange = { onExecute(ACTION_TOGGLE, data.actions?.toggle) }
        )
    }
}

/** A post of the feed: its author line, text, and its video when it plays, else its image. */
@Composable
private fun FeedPost(
    block: FeedBlock,
    content: TopLevelFeedContent,
    title: String?,
    text: String?,
    imageUrl: String?,
    onClick: () -> Unit,
    onVideoAnalyticsRequest: (LiveStreamEvent) -> Unit,
    playingItemId: String?,
    autoPlay: Boolean,
    videoSettings: VideoPlayerRepository.State
) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            content.avatarUrl?.let {
                AsyncImage(model = resolveImageUrl(it), contentDescription = null, modifier = Modifier.size(40.dp))
            }
            Column(modifier = Modifier.padding(start = 8.dp)) {
                title?.let { Text(it, fontWeight = FontWeight.Bold) }
                content.time?.let { Text(it) }
            }
        }
        text?.let { Text(it, modifier = Modifier.padding(16.dp)) }
        val videoUrl = content.videoUrl
        if (videoUrl != null && playingItemId == block.id) {
            LaunchedEffect(videoUrl) {
                videoPlayer().play(block.id, content.videoId, videoUrl, onVideoAnalyticsRequest)
                // Without autoplay the video waits for the player's play button.
                if (!autoPlay || !content.isAutoPlayVideo || videoSettings.autoPlayBlocked) {
                    videoPlayer().repository.controller.setIsStarting(false)
                }
            }
            AndroidView(
                factory = { VideoPlayerView(it).apply { setController(videoPlayer().repository.controller) } },
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
            )
        } else {
            imageUrl?.let { FeedImage(it, content.imageAspectRatio ?: 1f, opensFullscreen = true, videoUrl = videoUrl) }
        }
    }
}

@Composable
private fun FeedImage(url: String, ratio: Float = 2f, opensFullscreen: Boolean = false, videoUrl: String? = null) {
    // A post's image opens fullscreen on a tap, or plays the post's video in the player.
    val painter = rememberAsyncImagePainter(resolveImageUrl(url))
    val tap = if (opensFullscreen) Modifier.clickable(onClick = FullscreenClickAction(LocalView.current, videoUrl, null, painter)) else Modifier
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.fillMaxWidth().aspectRatio(ratio).then(tap),
        contentScale = ContentScale.Crop
    )
}

/** The action keys the blocks hand with their app scripts. */
private const val ACTION_BLOCK = "block"
private const val ACTION_TOGGLE = "toggle"
