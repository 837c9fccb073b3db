/*
 * Turns block descriptions into view models for rendering. The first inspect dispatches on block
 * type. Comment and topic blocks are expanded by commentRums and topicRums into an ordered
 * sequence of feed items, and nested inline blocks recurse through inlineContext. Card blocks go
 * to the second inspect overload, which maps each card element with CardElementMappers. Image,
 * empty-state and list-header texts pass through resolveBody, which renders templates unless the
 * data source opts out. No state is kept between calls: each call builds its own lists.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.cardblock.data.CardBlockData
import com.prirero.android.cardblock.data.CardBlockInfo
import com.prirero.android.cardblock.elements.CardElementImpl
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.BlockType
import com.prirero.android.models.block.EmptyStateBlockInfo
import com.prirero.android.models.block.ImageBlockInfo
import com.prirero.android.models.block.ListRowBlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.models.block.TextBlockInfo
import com.prirero.android.models.block.common.ListHeaderBlockInfo
import com.prirero.android.modules.feed.InlineBlockInfo
import com.prirero.android.modules.feed.data.CommentContent
import com.prirero.android.modules.feed.data.InlineContent
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import com.prirero.android.modules.feed.data.TopicContent
import com.prirero.android.utils.RenderValues

/**
 * A null block type, FEED_INLINE and any type not listed all give an EmptyBlockViewModel.
 * customHandled becomes canEdit on feed models and isEditable on cards, and customRumData is not
 * read.
 */
fun inspect(
  blockInfo: BlockInfo<*, *>,
  customHandled: Boolean,
  customRumData: List<String>
): BlockViewModel = when (blockInfo.blockType) {
  null -> EmptyBlockViewModel()
  BlockType.FEED_COMMENT -> FeedCommentViewModel(
    id = blockInfo.id,
    children = (blockInfo.embeddedBlockData.content as? CommentContent)?.let { content ->
      (blockInfo.embeddedBlockData.actions as? MultipleActionBlockData<CommentContent>.Actions)?.let {
        commentRums(content, it, customHandled)
      } ?: emptySequence()
    } ?: emptySequence(),
    theme = blockInfo.embeddedBlockData.blockTheme,
    clickAction = (blockInfo.embeddedBlockData.actions as? MultipleActionBlockData<*>.Actions)?.blockAction,
    canEdit = customHandled,
    iconUrl = blockInfo.authorId
  )

  // Card blocks are delegated to the two-argument overload, which returns a CardBlockViewModel.
  BlockType.CARD -> inspect(blockInfo, customHandled)
  BlockType.FEED_TOPIC -> FeedTopicViewModel(
    id = blockInfo.id,
    children = (blockInfo.embeddedBlockData.content as? TopicContent)?.let { content ->
      (blockInfo.embeddedBlockData.actions as? MultipleActionBlockData<TopicContent>.Actions)?.let {
        topicRums(content, it, customHandled)
      } ?: emptySequence()
    } ?: emptySequence(),
    theme = blockInfo.embeddedBlockData.blockTheme,
    clickAction = (blockInfo.embeddedBlockData.actions as? MultipleActionBlockData<*>.Actions)?.blockAction,
    canEdit = customHandled
  )

  BlockType.FEED_INLINE -> EmptyBlockViewModel()
  BlockType.TEXT -> {
    // This is an unchecked cast: a block typed TEXT that is not a TextBlockInfo throws
    // ClassCastException.
    val rumMonitor = blockInfo as TextBlockInfo
    TextBlockViewModel(
        id = rumMonitor.id,
        theme = rumMonitor.embeddedBlockData.blockTheme,
        bodyText = rumMonitor.embeddedBlockData.content.bodyText,
        subtitleText = rumMonitor.embeddedBlockData.content.subtitleText,
        titleImageUri = rumMonitor.embeddedBlockData.content.titleImageUri,
        leftImageUri = rumMonitor.embeddedBlockData.content.leftImageUri,
        rightImageUri = rumMonitor.embeddedBlockData.content.rightImageUri,
        actions = rumMonitor.embeddedBlockData.actions
    )
  }

  // Each of these helpers except separatorAction hard-casts to its own info class, so a type/class
  // mismatch throws instead of falling back to an empty model.
  BlockType.IMAGE -> imageAction(blockInfo)
  BlockType.EMPTY_STATE -> emptyStateAction(blockInfo)
  BlockType.LIST_HEADER -> listHeaderAction(blockInfo)
  BlockType.SEPARATOR -> separatorAction(blockInfo)
  BlockType.LIST_ROW -> listRowMonitor(blockInfo)
  else -> EmptyBlockViewModel()
}

fun inspect(
  blockInfo: BlockInfo<*, *>,
  isEditable: Boolean
): CardBlockViewModel {
  // Falls back to an empty list when the block is not a CardBlockInfo or its elements are not a
  // List. The element type is not checked here, so a wrong element type fails only when the
  // element is used.
  val elements = ((blockInfo as? CardBlockInfo)?.embeddedBlockData?.elements as? List<CardElementImpl>)
    ?: emptyList()

  return CardBlockViewModel(
      id = blockInfo.id,
      children = elements.map { CardElementMappers.toViewModel(it, isEditable) }.asSequence(),
      theme = blockInfo.embeddedBlockData.blockTheme,
      clickAction = (blockInfo.embeddedBlockData as? CardBlockData)?.cardBlockAction?.let {
        AppScriptInfo.fromPathAndParams(
            it.actionPath,
            ObjectMapper().convertValue(it.actionParams, object : TypeReference<Map<String, Any>>() {})
        )
      }
  )
}

/**
 * Items are added in this order: header, body, supplementary row, inline blocks, attachments,
 * context menu, footer block buttons, toolbar buttons, moderator actions. With null content, only
 * the items built from actions are produced.
 */
fun commentRums(
  content: CommentContent?,
  actions: MultipleActionBlockData<CommentContent>.Actions,
  isEditable: Boolean
): Sequence<FeedItemViewModel> {
  val items = ArrayList<FeedItemViewModel>()
  if (content != null) {
    // The header is added if either the avatar or the title is non-null. Its subhead comes from
    // commentTextOf.
    if (content.avatarUrl != null || content.titleText != null) {
      items.add(
          FeedHeaderItem(
              iconUrl = content.avatarUrl,
              header = content.titleText,
              subhead = commentTextOf(content),
              channel = content.feedChannel?.let {
                ChannelLabel(
                    preposition = it.preposition,
                    text = it.name
                )
              },
              canEdit = isEditable,
              profile = actions.feedProfile
          )
      )
    }

    // The full-text flag is true when the content asks for it or the message has at most 200
    // characters, and a null message counts as 0. A 250-character message with isShowFullText
    // false gives false. Only aspect ratios above 1.0 are kept: 0.75 becomes 1.0, and 1.5 stays
    // 1.5.
    if (content.message != null || content.commentImageUrl != null || content.videoUrl != null) {
      items.add(
          FeedBodyItem(
              content.message,
              content.isShowFullText || (content.message ?: "").length <= 200,
              content.commentImageUrl,
              (content.imageAspectRatio.takeIf { it.toDouble() > 1.0 }?.toDouble() ?: 1.0).toFloat(),
              content.videoUrl,
              content.videoId,
              (content.links ?: emptyList()).map { v ->
                ChipText(
                    text = v.label,
                    index = v.startIndex,
                    actionButton = actions.links
                        ?.let(AppScriptInfo.Companion::clone)
                        ?.let { ap ->
                          ap.apply {
                            // Each chip's action comes from AppScriptInfo.clone on actions.links.
                            // Its params are rebuilt as a new mutable map from the old params
                            // (empty if null), plus "text" and, when present, "metadata". Existing
                            // keys with those names are overwritten. If actions.links is null, the
                            // chip has no action.
                            params = (params ?: mapOf()).toMutableMap().apply {
                              put("text", v.label)
                              v.metadata?.let { put("metadata", it) }
                            }
                          }
                        }
                )
              }
          )
      )
    }

    // The supplementary row is added only when rumFor finds an icon or text.
    rumFor(content, actions)?.let { items.add(it) }

    // Inline blocks
    items.addAll(content.inlineBlocks.mapNotNull { inline -> inlineContext(inline, isEditable, inline.authorId) })

    // A null attachments list adds nothing.
    items.addAll(attachmentsOf(content))
  }

  // Nothing is added when there is no feedContextualMenu.
  contextMenu(actions)?.let { items.add(it) }
  items.addAll(footerButtons(actions))
  items.addAll(toolbarButtons(actions))
  moderatorActionsOf(actions)?.let { items.add(it) }
  return items.asSequence()
}

// Joins time, company and position, skipping the empty ones.
private fun commentTextOf(content: CommentContent) = StringBuilder().apply {
  if (content.time.isNullOrEmpty().not()) {
    append(content.time)
  }
  if (content.time.isNullOrEmpty().not() && content.company.isNullOrEmpty().not()) {
    append(" · ")
  }
  if (content.company.isNullOrEmpty().not()) {
    append(content.company)
  }
  // The second separator needs an earlier part and a position. For time "2h", no company and
  // position "Lead", this gives "2h · Lead". If only the position is set, it is just "Lead".
  if ((content.company.isNullOrEmpty().not() || content.time.isNullOrEmpty().not()) &&
      content.position.isNullOrEmpty().not()) {
    append(" · ")
  }
  if (content.position.isNullOrEmpty().not()) {
    append(content.position)
  }
}.toString()

// Renders template values unless the block's data source opts out.
private fun resolveBody(
  blockInfo: BlockInfo<*, *>,
  text: String
) = if (blockInfo.dataSource?.shouldRenderResponse() != false) {
  text.render(RenderValues())
} else text

/**
 * Works like commentRums with three differences: the topic header is a single FeedTopicItem
 * holding the media and links, attachments come before inline blocks, and there is no context
 * menu.
 */
fun topicRums(
  content: TopicContent?,
  actions: MultipleActionBlockData<TopicContent>.Actions,
  isEditable: Boolean
): Sequence<FeedItemViewModel> {
  val items = ArrayList<FeedItemViewModel>()
  if (content != null) {
    // Added when either the title or the description is non-null. isShowItemButton uses the same
    // 200-character rule as the comment body, applied to the description.
    if (content.titleText != null || content.description != null) {
      items.add(
          FeedTopicItem(
              header = content.titleText,
              subhead = content.description,
              clickAction = actions.blockAction,
              channel = content.feedChannel?.let {
                ChannelLabel(
                    preposition = it.preposition,
                    text = it.name
                )
              },
              isShowItemButton = content.isShowFullText || (content.description
                  ?: "").length <= 200,
              time = content.time,
              imageUri = content.imageUrl,
              aspectRatio = (content.imageAspectRatio.takeIf { it.toDouble() > 1.0 }?.toDouble() ?: 1.0).toFloat(),
              videoUrl = content.videoUrl,
              videoId = content.videoId,
              links = (content.links ?: emptyList()).map { v ->
                ChipText(
                    text = v.label,
                    index = v.startIndex,
                    actionButton = actions.links
                        ?.let(AppScriptInfo.Companion::clone)
                        ?.let { ap ->
                          ap.apply {
                            params = (params ?: mapOf()).toMutableMap().apply {
                              put("text", v.label)
                              v.metadata?.let { put("metadata", it) }
                            }
                          }
                        }
                )
              }
          )
      )
    }

    rumFor(content, actions)?.let { items.add(it) }

    items.addAll(attachmentsOf(content))

    // Inline blocks
    items.addAll(content.inlineBlocks.mapNotNull { inline -> inlineContext(inline, isEditable, inline.authorId) })
  }

  items.addAll(footerButtons(actions))
  items.addAll(toolbarButtons(actions))
  moderatorActionsOf(actions)?.let { items.add(it) }
  return items.asSequence()
}

/**
 * Returns null when the content is null. The `as InlineContent?` cast throws if the content is
 * some other non-null type. A header and a body are always added, and nested inline blocks recurse
 * with no depth limit.
 */
fun inlineContext(
  blockInfo: InlineBlockInfo,
  isEditable: Boolean,
  iconUrl: String?
): InlineBlockViewModel? {
  val items = ArrayList<FeedItemViewModel>()
  val content = blockInfo.embeddedBlockData.content as InlineContent? ?: return null
  val actions = blockInfo.embeddedBlockData.actions as? MultipleActionBlockData<*>.Actions

  // The load-previous row needs both the action and a non-empty previousPage. The "page" value is
  // written into the action object held by actions, which changes it for every holder of that
  // object.
  if (actions?.loadPrevious != null && !content.previousPage.isNullOrEmpty()) {
    actions.loadPrevious?.let { loadPrevious ->
      val params = loadPrevious.cloneParams()
      params["page"] = content.previousPage
      loadPrevious.params = params
      // A missing label becomes an empty string.
      items.add(LoadPreviousItem(actions.loadPrevious?.label ?: "", loadPrevious))
    }
  }

  items.add(
      FeedHeaderItem(
          iconUrl = content.avatarUrl,
          header = content.titleText,
          subhead = content.time,
          canEdit = isEditable,
          profile = actions?.feedProfile
      )
  )

  items.add(
      FeedBodyItem(
          content.message,
          imageUrl = content.imageUrl,
          aspectRatio = (content.imageAspectRatio.takeIf { it.toDouble() > 1.0 }?.toDouble() ?: 1.0).toFloat(),
          videoUrl = content.videoUrl,
          videoId = content.videoId,
          links = (content.links ?: emptyList()).map { e ->
            ChipText(
                text = e.label,
                index = e.startIndex,
                actionButton = actions?.links?.let { ap -> AppScriptInfo.clone(ap) }?.apply {
                  params = (params ?: mapOf()).toMutableMap().apply {
                    put("text", e.label); e.metadata?.let { put("metadata", it) }
                  }
                }
            )
          }
      )
  )

  // Button rows need actions. Without them, only the header, the body and the nested blocks
  // remain.
  if (actions != null) {
    items.addAll(footerButtons(actions))
    items.addAll(toolbarButtons(actions))
  }

  // Nested inline blocks
  items.addAll(content.inlineBlocks.mapNotNull { inline -> inlineContext(inline, isEditable, inline.authorId) })

  // The iconUrl passed here is whatever the caller supplied; in this code every caller passes the
  // inline block's authorId.
  return InlineBlockViewModel(items.asSequence(), blockInfo.id, null, isEditable, iconUrl)
}

/**
 * Returns null when there is no contextual menu. Each menu entry's path and params become a click
 * action through AppScriptInfo.fromPathAndParams.
 */
private fun contextMenu(actions: MultipleActionBlockData<*>.Actions) = actions.feedContextualMenu?.let { contextualMenu ->
  ContextualMenuItem(
      actions = contextualMenu.actions.map {
        ContextualMenuItem.MenuAction(
            text = it.label,
            clickAction = AppScriptInfo.fromPathAndParams(
                it.path,
                it.params
            )
        )
      },
      iconUrl = contextualMenu.iconUrl,
      actionLabel = contextualMenu.dismissLabel
  )
}

private fun rumFor(
  content: TopLevelFeedContent,
  actions: MultipleActionBlockData<*>.Actions
): SupplementaryItem? {
  // Returns null only when both the icon and the text are null or empty; one of them is enough to
  // show the row.
  if (content.supplementaryIconUrl.isNullOrEmpty() && content.supplementaryText.isNullOrEmpty())
    return null

  return SupplementaryItem(
      text = content.supplementaryText,
      iconUrl = content.supplementaryIconUrl,
      clickAction = actions.supplementary
  )
}

/**
 * The image URI and the title are rendered; the content description and the actions are passed
 * through unchanged.
 */
private fun imageAction(blockInfo: BlockInfo<*, *>) =
    (blockInfo as ImageBlockInfo).let { em ->
      em.embeddedBlockData.let { ebd ->
        ImageBlockViewModel(
            em.id,
            ebd.blockTheme,
            resolveBody(blockInfo, ebd.content.imageUri),
            ebd.content.contentDescription,
            resolveBody(blockInfo, ebd.content.titleText),
            ebd.actions
        )
      }
    }

/**
 * Needs no cast, because it reads only the id and the theme common to every BlockInfo.
 */
private fun separatorAction(blockInfo: BlockInfo<*, *>) =
    SeparatorBlockViewModel(blockInfo.id, blockInfo.embeddedBlockData.blockTheme)

/**
 * Only the title is rendered; the subtitle is used as given, and a null actions object leaves the
 * click action null.
 */
private fun listHeaderAction(blockInfo: BlockInfo<*, *>) =
    (blockInfo as ListHeaderBlockInfo).let { em ->
      em.embeddedBlockData.let { ebd ->
        ListHeaderBlockViewModel(
            em.id,
            ebd.blockTheme,
            resolveBody(blockInfo, ebd.content.titleText),
            ebd.content.subtitle,
            ebd.actions?.blockAction
        )
      }
    }

/**
 * Each attachment's title becomes fileName and its subtitle becomes fileSize.
 */
private fun attachmentsOf(content: TopLevelFeedContent) =
    (content.attachments ?: listOf()).map { a ->
      AttachmentItem(
          fileName = a.title,
          fileSize = a.subtitle,
          iconUrl = a.iconUrl,
          action = a.action
      )
    }

// The rendered texts are not kept by the row model.
private fun listRowMonitor(blockInfo: BlockInfo<*, *>) =
    (blockInfo as ListRowBlockInfo).let { em ->
      em.embeddedBlockData.let { ebd ->
        resolveBody(blockInfo, ebd.content.subtitleText)
        resolveBody(blockInfo, ebd.content.titleText)
        resolveBody(blockInfo, ebd.content.rightImageUri)
        ebd.actions
        ListRowBlockViewModel(em.id, ebd.blockTheme)
      }
    }

/**
 * Both the image URL and the title go through resolveBody before building the model.
 */
private fun emptyStateAction(blockInfo: BlockInfo<*, *>) =
    (blockInfo as EmptyStateBlockInfo).let { em ->
      em.embeddedBlockData.let { ebd ->
        EmptyStateBlockViewModel(
            em.id,
            ebd.blockTheme,
            resolveBody(blockInfo, ebd.content.imageUrl),
            resolveBody(blockInfo, ebd.content.titleText),
            ebd.actions?.blockAction
        )
      }
    }

/**
 * Gives null for a null or empty list, so callers never add an empty moderator item.
 */
private fun moderatorActionsOf(actions: MultipleActionBlockData<*>.Actions) =
    (actions.moderatorActions ?: emptyList())
        .map { ModeratorAction(it.label, it.iconUrl, it.isSelected, it.action) }
        .takeIf { it.isNotEmpty() }
        ?.let { ModeratorActionsItem(it) }

/**
 * Reads footerActions, while footerButtons reads footerBlock. Both give an empty list when
 * feedToolbarActions is null. Every caller adds the footer block buttons before these.
 */
private fun toolbarButtons(actions: MultipleActionBlockData<*>.Actions) =
    (actions.feedToolbarActions?.footerActions ?: listOf()).map { v ->
      FooterActionButton(
          text = v.label,
          iconUrl = v.iconUrl,
          clickAction = v.action
      )
    }

private fun footerButtons(actions: MultipleActionBlockData<*>.Actions) =
    (actions.feedToolbarActions?.footerBlock ?: listOf()).map { v ->
      FooterBlockButton(
          text = v.label,
          iconUrl = v.iconUrl,
          clickAction = v.action
      )
    }
