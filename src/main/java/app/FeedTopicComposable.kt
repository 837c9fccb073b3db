/*
 * Renders one feed post as a vertical card by driving the composer by hand. An outer themed column
 * holds, in order: the first header element; the first content element (a clickable headline with
 * caption, a media box, and a clickable body that can be expanded); one row per person element; a
 * row of labels; a divider; a row of buttons; the first extra element; every item element; and a
 * closing divider. Each section follows the same protocol: open a group, build a layout policy,
 * create the node on first insertion or reuse it afterwards, copy the density, layout direction
 * and view configuration onto it, and then emit children. The matching endGroup and endNode calls
 * must close in exactly the reverse order. Header, content, hashtag, person, label, button, extra
 * and item elements all report their clicks through the one action callback. The body's expanded
 * flag lives in the composer's remembered slots, keyed on the post id.
 */
package app

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.analytics.events.LiveStreamEvent
import kotlin.jvm.internal.Intrinsics

/**
 * Base feed spacing. Each person row takes half of this value, passed through Dimens.dp again, as
 * its outer padding on all sides.
 */
val feedSpacing: Float = Dimens.dp(16f)

/** Draws a feed topic card from the elements of [post]. */
fun FeedTopic(
    post: FeedPost,
    onAction: ((String, AppScriptInfo) -> Unit)?,
    onLiveStreamEvent: (LiveStreamEvent) -> Unit,
    activePostId: String?,
    markLastItem: Boolean,
    labels: List<String>,
    parentComposer: UiComposer,
    changed: Int,
    defaults: Int,
) {
    // Opens the restartable group that endRestart closes at the very end, so every group and node
    // opened in between must be balanced before that call. The changed bits are forwarded in
    // masked form to the child views, and defaults decides whether onAction is used.
    val composer = parentComposer.startRestart(1968094532)
    // Bit 2 of the defaults mask means no action callback was given.
    val action: (String, AppScriptInfo) -> Unit = if ((defaults and 2) != 0) { _, _ -> } else onAction!!
    val tracer = TraceHooks.tracer
    if (tracer != null && tracer.isActive()) {
        Intrinsics.checkNotNullParameter("com.prirero.android.homefeed.composables.FeedTopic (FeedTopicComposable.kt:39)", "")
    }
    // Theme text style for the topic, built from the post style's "text_color_topic" entry. It is
    // used only as the base of the caption style further down.
    val topicTextStyle = (composer.consume(ThemeLocals.colors()) as ThemeColors)
        .textStyle("text_color_topic", post.style(), ContrastModeColor.Foreground1)
    val backgroundColors = composer.consume(ThemeLocals.colors()) as ThemeColors
    val backgroundHelper = ThemeHelper.shared()
    // A missing "background_color_topic" node hands null to parseColor, which then returns the
    // fallback -1.
    val backgroundNode: JsonNode? = post.style().get("background_color_topic")
    // The parsed int is widened and shifted into the high 32 bits before ColorValue.create. For
    // the fallback -1, toULong gives 0xFFFFFFFFFFFFFFFF and shl 32 gives 0xFFFFFFFF00000000.
    // contrastColor then adapts the result for Background3.
    val backgroundColor = backgroundColors.contrastColor(
        ColorValue.create(backgroundHelper.parseColor(backgroundNode?.asText(), -1).toULong() shl 32),
        ContrastModeColor.Background3,
        false
    )
    val textColors = composer.consume(ThemeLocals.colors()) as ThemeColors
    val textHelper = ThemeHelper.shared()
    val textNode: JsonNode? = post.style().get("text_color_topic")
    // Same path as the background colour, but using "text_color_topic", its own fallback and
    // Foreground1. This textColor is shared by the headline spans, the caption and the body style.
    val textColor = textColors.contrastColor(
        ColorValue.create(textHelper.parseColor(textNode?.asText(), -16777216).toULong() shl 32),
        ContrastModeColor.Foreground1,
        false
    )
    // Modifiers wrap from the inside out: an 8dp symmetric padding, then a rectangle background in
    // backgroundColor, then a 12dp top padding outside that background, then full width.
    val topicModifier = Sizing.fillWidth(
        Paddings.sides(
            Backgrounds.shaped(
                Paddings.symmetric(UiModifier, 0f, Dimens.dp(8f), 1),
                backgroundColor,
                Shapes.rectangle()
            ),
            0f, Dimens.dp(12f), 0f, 0f, 13
        )
    )
    // Outer column of the card. It is closed by the endGroup/endNode sequence just before
    // endRestart.
    composer.startGroup(-483455358)
    val topicPolicy = ColumnLayout.policy(Arrangements.top(), Alignments.start(), composer, 0)
    composer.startGroup(-1323940314)
    val topicDensity = composer.consume(UiLocals.density())
    val topicDirection = composer.consume(UiLocals.layoutDirection())
    val topicViewConfig = composer.consume(UiLocals.viewConfiguration())
    val topicFactory = UiNode.factory()
    val topicContent = Materializer.of(topicModifier)
    // A node can only be emitted through a NodeApplier; any other applier is reported through
    // invalidApplier before startNode.
    if (composer.applier() !is NodeApplier) {
        UiRuntime.invalidApplier()
    }
    composer.startNode()
    // On first composition the node is created from the factory; on recomposition the existing
    // node in the slot table is reused instead.
    if (composer.isInserting()) {
        composer.createNode(topicFactory)
    } else {
        composer.useNode()
    }
    // Reuse stays disabled while the updater writes the policy and the three composition locals
    // onto the node, and it is re-enabled right afterwards.
    composer.disableReuse()
    val topicUpdater = Updaters.of(composer)
    Updaters.set(topicUpdater, topicPolicy, UiNode.setPolicy())
    Updaters.set(topicUpdater, topicDensity, UiNode.setDensity())
    Updaters.set(topicUpdater, topicDirection, UiNode.setLayoutDirection())
    Updaters.set(topicUpdater, topicViewConfig, UiNode.setViewConfiguration())
    composer.enableReuse()
    // The materialized modifier content is applied before the children are emitted.
    topicContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
    composer.startGroup(2058660585)
    composer.startGroup(-1163856341)
    // Only the first HeaderElement is drawn; any further header elements in the post are ignored.
    val header = post.elements().filterIsInstance<HeaderElement>().firstOrNull()
    composer.startGroup(1549740878)
    if (header != null) {
        HeaderElementView.show(header, action, composer, (changed and 0x70) or 8)
    }
    composer.endGroup()
    // Only the first ContentElement is used. Everything up to the end of this if-block is skipped
    // when there is none, while the person, label, button and item sections still render.
    val content = post.elements().filterIsInstance<ContentElement>().firstOrNull()
    composer.startGroup(1549740991)
    if (content != null) {
        val headlineAlignment = Alignments.centerVertically()
        // Tapping the headline row fires the action with the content's actionKey and actionScript.
        // The body row below repeats this same click handler.
        val headlineModifier = Clicks.clickable(
            Paddings.symmetric(UiModifier, Dimens.dp(16f), 0f, 2), false, null, null,
            { action.invoke(content.actionKey, content.actionScript) }, 7
        )
        // Headline structure: a row, then a stretched centered column, then one styled text block
        // followed by an optional caption.
        composer.startGroup(693286680)
        val headlinePolicy = RowLayout.policy(Arrangements.start(), headlineAlignment, composer, 48)
        composer.startGroup(-1323940314)
        val headlineDensity = composer.consume(UiLocals.density())
        val headlineDirection = composer.consume(UiLocals.layoutDirection())
        val headlineViewConfig = composer.consume(UiLocals.viewConfiguration())
        val headlineFactory = UiNode.factory()
        val headlineContent = Materializer.of(headlineModifier)
        if (composer.applier() !is NodeApplier) {
            UiRuntime.invalidApplier()
        }
        composer.startNode()
        if (composer.isInserting()) {
            composer.createNode(headlineFactory)
        } else {
            composer.useNode()
        }
        composer.disableReuse()
        val headlineUpdater = Updaters.of(composer)
        Updaters.set(headlineUpdater, headlinePolicy, UiNode.setPolicy())
        Updaters.set(headlineUpdater, headlineDensity, UiNode.setDensity())
        Updaters.set(headlineUpdater, headlineDirection, UiNode.setLayoutDirection())
        Updaters.set(headlineUpdater, headlineViewConfig, UiNode.setViewConfiguration())
        composer.enableReuse()
        headlineContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
        composer.startGroup(2058660585)
        composer.startGroup(-678309503)
        val headlineTextArrangement = Arrangements.centered()
        val headlineTextModifier = Sizing.stretch(UiModifier)
        composer.startGroup(-483455358)
        val headlineTextAlignment = Alignments.start()
        val headlineTextPolicy = ColumnLayout.policy(headlineTextArrangement, headlineTextAlignment, composer, 6)
        composer.startGroup(-1323940314)
        val headlineTextDensity = composer.consume(UiLocals.density())
        val headlineTextDirection = composer.consume(UiLocals.layoutDirection())
        val headlineTextViewConfig = composer.consume(UiLocals.viewConfiguration())
        val headlineTextFactory = UiNode.factory()
        val headlineTextContent = Materializer.of(headlineTextModifier)
        if (composer.applier() !is NodeApplier) {
            UiRuntime.invalidApplier()
        }
        composer.startNode()
        if (composer.isInserting()) {
            composer.createNode(headlineTextFactory)
        } else {
            composer.useNode()
        }
        composer.disableReuse()
        val headlineTextUpdater = Updaters.of(composer)
        Updaters.set(headlineTextUpdater, headlineTextPolicy, UiNode.setPolicy())
        Updaters.set(headlineTextUpdater, headlineTextDensity, UiNode.setDensity())
        Updaters.set(headlineTextUpdater, headlineTextDirection, UiNode.setLayoutDirection())
        Updaters.set(headlineTextUpdater, headlineTextViewConfig, UiNode.setViewConfiguration())
        composer.enableReuse()
        headlineTextContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
        composer.startGroup(2058660585)
        composer.startGroup(-1163856341)
        composer.startGroup(-2072641046)
        // The styled headline is built only when the title is non-empty, so a detail or target
        // without a title is never shown.
        if (!content.title().isNullOrEmpty()) {
            // Three spans are pushed, filled and popped in turn. Each pop sits in a finally block
            // so the builder's style stack stays balanced even if an append throws. For example,
            // title "Ana", detail "joined" and target "Chess" give "Ana joined Chess", with bold,
            // normal and bold weights at 14sp.
            val builder = StyledText.Builder(0.toByte())
            val titleSize = UiRuntime.sp(14)
            val titleWeight = FontWeights.bold()
            val titleIndex = builder.push(
                SpanStyleSpec(textColor, titleSize, titleWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, 16376)
            )
            try {
                builder.append(content.title() ?: "")
            } finally {
                builder.pop(titleIndex)
            }
            val detailSize = UiRuntime.sp(14)
            val detailWeight = FontWeights.normal()
            val detailIndex = builder.push(
                SpanStyleSpec(textColor, detailSize, detailWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, 16376)
            )
            try {
                // A null or empty detail appends "". Otherwise the detail is prefixed with one
                // space so it does not run into the title.
                val detail = content.headline()?.detail()?.takeIf { it.isNotEmpty() }?.let { " $it" }
                builder.append(detail ?: "")
            } finally {
                builder.pop(detailIndex)
            }
            val targetSize = UiRuntime.sp(14)
            val targetWeight = FontWeights.bold()
            val targetIndex = builder.push(
                SpanStyleSpec(textColor, targetSize, targetWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, 16376)
            )
            try {
                // The target follows the same rule: it is skipped when null or empty, and
                // otherwise separated by a leading space.
                val target = content.headline()?.target()?.takeIf { it.isNotEmpty() }?.let { " $it" }
                builder.append(target ?: "")
            } finally {
                builder.pop(targetIndex)
            }
            Texts.annotated(
                builder.build(), null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                null, null, null, composer, 0, 0, 131066
            )
        }
        composer.endGroup()
        // A caption is shown only when it is non-null and non-empty. It is drawn in bold at 12sp,
        // from a copy of topicTextStyle recoloured to textColor.
        val caption = content.caption?.takeIf { it.isNotEmpty() }
        composer.startGroup(1549743161)
        if (caption != null) {
            val captionStyle = TextStyleSpec.copy(
                topicTextStyle, textColor, UiRuntime.sp(12), null, null, null, null, null, 0L, null, null, null,
                0L, null, null, null, null, 0L, null, 262140
            )
            Texts.plain(
                caption, null, textColor, 0L, null, FontWeights.bold(), null, 0L, null, null, 0L, 0, false, 0,
                null, captionStyle, composer, 196608, 0, 32730
            )
        }
        // Closes the caption and title groups and the headline text column node, then the group
        // and node of the headline row.
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
        // Media box, full width, with children stacked at the top start.
        val mediaModifier = Sizing.fillWidth(UiModifier)
        composer.startGroup(733328855)
        val mediaPolicy = BoxLayout.policy(Alignments.topStart(), false, composer, 0)
        composer.startGroup(-1323940314)
        val mediaDensity = composer.consume(UiLocals.density())
        val mediaDirection = composer.consume(UiLocals.layoutDirection())
        val mediaViewConfig = composer.consume(UiLocals.viewConfiguration())
        val mediaFactory = UiNode.factory()
        val mediaContent = Materializer.of(mediaModifier)
        if (composer.applier() !is NodeApplier) {
            UiRuntime.invalidApplier()
        }
        composer.startNode()
        if (composer.isInserting()) {
            composer.createNode(mediaFactory)
        } else {
            composer.useNode()
        }
        composer.disableReuse()
        val mediaUpdater = Updaters.of(composer)
        Updaters.set(mediaUpdater, mediaPolicy, UiNode.setPolicy())
        Updaters.set(mediaUpdater, mediaDensity, UiNode.setDensity())
        Updaters.set(mediaUpdater, mediaDirection, UiNode.setLayoutDirection())
        Updaters.set(mediaUpdater, mediaViewConfig, UiNode.setViewConfiguration())
        composer.enableReuse()
        mediaContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
        composer.startGroup(2058660585)
        composer.startGroup(-2137368960)
        // MediaPreview receives any non-null imageUrl, including an empty string. The placeholder
        // check below instead tests for null or empty.
        val imageUrl = content.imageUrl()
        composer.startGroup(2078627773)
        if (imageUrl != null) {
            MediaPreview.show(
                imageUrl, content.videoUrl(), content.mediaInfo(), content.imageDetails, false, composer, 0, 16
            )
        }
        composer.endGroup()
        composer.startGroup(2078628083)
        if (!content.videoUrl().isNullOrEmpty()) {
            // 16:9 placeholder for a video without a preview image.
            if (content.imageUrl().isNullOrEmpty()) {
                val placeholderModifier = Paddings.sides(UiModifier, 0f, Dimens.dp(8f), 0f, 0f, 13)
                // The placeholder has an 8dp top padding, a backdrop background and a
                // width-to-height ratio of 1.7777778. For a 360dp-wide card that gives about
                // 202.5dp of height.
                BoxLayout.empty(
                    Ratios.aspect(
                        Sizing.fillWidth(Backgrounds.plain(placeholderModifier, ColorValue.backdrop())),
                        1.7777778f
                    ),
                    composer, 0
                )
            }
        }
        composer.endGroup()
        // True only when activePostId equals this post's id; a null activePostId matches only if
        // the id itself is null.
        val active = UiRuntime.derived { activePostId == post.id() }
        // The video URL is kept only for the active post, so at most the active post gets a player
        // here. Other posts show just the preview or the placeholder.
        val videoUrl = content.videoUrl()?.takeIf { isActive(active) }
        composer.startGroup(1549744465)
        if (videoUrl != null) {
            // The player receives the live-stream event callback, the active flag and the post id,
            // placed inside the media box scope.
            VideoPlayerView.show(
                BoxScopeImpl, isActive(active), post.id(), videoUrl, content.mediaInfo(), onLiveStreamEvent,
                composer, ((changed shl 9) and 0x70000) or 6
            )
        }
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
        val bodyAlignment = Alignments.centerVertically()
        // Body row; tapping it fires the same action as the headline row.
        val bodyModifier = Clicks.clickable(
            Paddings.symmetric(UiModifier, Dimens.dp(16f), 0f, 2), false, null, null,
            { action.invoke(content.actionKey, content.actionScript) }, 7
        )
        composer.startGroup(693286680)
        val bodyPolicy = RowLayout.policy(Arrangements.start(), bodyAlignment, composer, 48)
        composer.startGroup(-1323940314)
        val bodyDensity = composer.consume(UiLocals.density())
        val bodyDirection = composer.consume(UiLocals.layoutDirection())
        val bodyViewConfig = composer.consume(UiLocals.viewConfiguration())
        val bodyFactory = UiNode.factory()
        val bodyContent = Materializer.of(bodyModifier)
        if (composer.applier() !is NodeApplier) {
            UiRuntime.invalidApplier()
        }
        composer.startNode()
        if (composer.isInserting()) {
            composer.createNode(bodyFactory)
        } else {
            composer.useNode()
        }
        composer.disableReuse()
        val bodyUpdater = Updaters.of(composer)
        Updaters.set(bodyUpdater, bodyPolicy, UiNode.setPolicy())
        Updaters.set(bodyUpdater, bodyDensity, UiNode.setDensity())
        Updaters.set(bodyUpdater, bodyDirection, UiNode.setLayoutDirection())
        Updaters.set(bodyUpdater, bodyViewConfig, UiNode.setViewConfiguration())
        composer.enableReuse()
        bodyContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
        composer.startGroup(2058660585)
        composer.startGroup(-678309503)
        val bodyTextArrangement = Arrangements.centered()
        val bodyTextModifier = Sizing.stretch(UiModifier)
        composer.startGroup(-483455358)
        val bodyTextAlignment = Alignments.start()
        val bodyTextPolicy = ColumnLayout.policy(bodyTextArrangement, bodyTextAlignment, composer, 6)
        composer.startGroup(-1323940314)
        val bodyTextDensity = composer.consume(UiLocals.density())
        val bodyTextDirection = composer.consume(UiLocals.layoutDirection())
        val bodyTextViewConfig = composer.consume(UiLocals.viewConfiguration())
        val bodyTextFactory = UiNode.factory()
        val bodyTextContent = Materializer.of(bodyTextModifier)
        if (composer.applier() !is NodeApplier) {
            UiRuntime.invalidApplier()
        }
        composer.startNode()
        if (composer.isInserting()) {
            composer.createNode(bodyTextFactory)
        } else {
            composer.useNode()
        }
        composer.disableReuse()
        val bodyTextUpdater = Updaters.of(composer)
        Updaters.set(bodyTextUpdater, bodyTextPolicy, UiNode.setPolicy())
        Updaters.set(bodyTextUpdater, bodyTextDensity, UiNode.setDensity())
        Updaters.set(bodyTextUpdater, bodyTextDirection, UiNode.setLayoutDirection())
        Updaters.set(bodyTextUpdater, bodyTextViewConfig, UiNode.setViewConfiguration())
        composer.enableReuse()
        bodyTextContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
        composer.startGroup(2058660585)
        composer.startGroup(-1163856341)
        // Whether the body is shown in full, remembered per post id.
        val postId = post.id()
        // If the post id differs from the previous composition, a fresh state seeded from
        // content.expanded replaces the remembered one, so expansion resets when this slot shows
        // another post. Otherwise the state is created once, when the slot still holds Empty, and
        // is kept across recompositions.
        composer.startGroup(1157296644)
        val idChanged = composer.changed(postId)
        var expandedState = composer.rememberedValue()
        if (!idChanged) {
            if (expandedState == UiComposer.Empty) {
                expandedState = UiRuntime.mutableState(content.expanded, null)
                composer.updateRememberedValue(expandedState)
            }
        } else {
            expandedState = UiRuntime.mutableState(content.expanded, null)
            composer.updateRememberedValue(expandedState)
        }
        composer.endGroup()
        @Suppress("UNCHECKED_CAST")
        val expanded = expandedState as MutableValueState<Boolean>
        // The theme helper's text colour is passed as the color argument of TaggedText, while
        // bodyStyle carries textColor.
        val bodyColor = UiRuntime.colorFromInt(ThemeHelper.shared().textColor())
        // When collapsed, "..." is always appended, even if nothing was cut. A 500-character body
        // shows 200 characters plus "..." (203 in total), a 50-character body shows all 50 plus
        // "...", and a null body shows just "...".
        val bodyText = if (isExpanded(expanded)) {
            content.body() ?: ""
        } else {
            // A collapsed body shows its first 200 characters.
            val shortened = (content.body() ?: "").take(200)
            "$shortened..."
        }
        val bodyStyle = TextStyleSpec(
            textColor, UiRuntime.sp(14), null, null, null, null, null, 0L, null, null, null, 0L, null, null,
            null, null, 0L, null, 262140
        )
        // Hashtags are drawn inside the body text. A tap looks up the first hashtag whose text and
        // position both match the tapped tag and index, then fires "feed_hashtag" with its script.
        // If there is no match, or the match has a null script, nothing happens.
        TaggedText.show(
            bodyText,
            Paddings.sides(UiModifier, 0f, Dimens.dp(4f), 0f, 0f, 13),
            bodyColor, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, bodyStyle,
            content.hashtags,
            { tag: String, index: Int ->
                content.hashtags.firstOrNull { it.text == tag && it.position == index }
                    ?.script
                    ?.let { action.invoke("feed_hashtag", it) }
            },
            null, composer, 48, 16777216, 589816
        )
        // The expand link exists only while the body is collapsed. After a tap sets the flag to
        // true, the link disappears and the full body shows; this code never collapses the body
        // again.
        if (!isExpanded(expanded)) {
            val expandLabel = Translations.current().text("feed.text_expand")
            val expandSize = UiRuntime.sp(12)
            val expandColor = UiRuntime.colorFromInt(ThemeHelper.shared().textColor())
            val expandModifier = UiModifier
            // The click lambda is remembered and rebuilt only when the state object changes, for
            // example after the post id has changed and a new state was stored above.
            composer.startGroup(1157296644)
            val stateChanged = composer.changed(expanded)
            var onExpand = composer.rememberedValue()
            if (stateChanged || onExpand == UiComposer.Empty) {
                onExpand = { expand(expanded) }
                composer.updateRememberedValue(onExpand)
            }
            composer.endGroup()
            @Suppress("UNCHECKED_CAST")
            Texts.plain(
                expandLabel,
                Paddings.sides(
                    Clicks.clickable(expandModifier, false, null, null, onExpand as () -> Unit, 7),
                    0f, Dimens.dp(8f), 0f, 0f, 13
                ),
                expandColor, expandSize, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3072, 0, 65520
            )
        }
        // Closes the body text column and the body row, then the content block's outer group.
        composer.endGroup()
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
    }
    composer.endGroup()
    composer.startGroup(1549746831)
    // One card-like row per PersonElement, in the order the elements list returns them.
    for (person in post.elements().filterIsInstance<PersonElement>()) {
        val personAlignment = Alignments.centerVertically()
        val personArrangement = Arrangements.start()
        val personBase = UiModifier
        val personTop = Dimens.dp(12f)
        val personStart = Dimens.dp(16f)
        val personEnd = Dimens.dp(16f)
        // From the inside out: a side padding of 16dp start, 12dp top and 16dp end; full width; a
        // minimum height of 64dp; a click that fires the person's actionKey and script; a
        // background from a colour resource at 75% alpha with 8dp rounded corners; and an outer
        // padding on every side.
        val personModifier = Paddings.all(
            Backgrounds.shaped(
                Clicks.clickable(
                    Sizing.minHeight(
                        Sizing.fillWidth(Paddings.sides(personBase, personStart, personTop, personEnd, 0f, 8)),
                        Dimens.dp(64f)
                    ),
                    false, null, null,
                    { action.invoke(person.actionKey, person.script) }, 7
                ),
                ColorValue.withAlpha(UiRuntime.colorResource(2131099807, composer), 0.75f),
                Corners.rounded(Dimens.dp(8f))
            ),
            Dimens.dp(feedSpacing / 2f)
        )
        composer.startGroup(693286680)
        val personPolicy = RowLayout.policy(personArrangement, personAlignment, composer, 54)
        composer.startGroup(-1323940314)
        val personDensity = composer.consume(UiLocals.density())
        val personDirection = composer.consume(UiLocals.layoutDirection())
        val personViewConfig = composer.consume(UiLocals.viewConfiguration())
        val personFactory = UiNode.factory()
        val personContent = Materializer.of(personModifier)
        if (composer.applier() !is NodeApplier) {
            UiRuntime.invalidApplier()
        }
        composer.startNode()
        if (composer.isInserting()) {
            composer.createNode(personFactory)
        } else {
            composer.useNode()
        }
        composer.disableReuse()
        val personUpdater = Updaters.of(composer)
        Updaters.set(personUpdater, personPolicy, UiNode.setPolicy())
        Updaters.set(personUpdater, personDensity, UiNode.setDensity())
        Updaters.set(personUpdater, personDirection, UiNode.setLayoutDirection())
        Updaters.set(personUpdater, personViewConfig, UiNode.setViewConfiguration())
        composer.enableReuse()
        personContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
        composer.startGroup(2058660585)
        composer.startGroup(-678309503)
        // The avatar is drawn only for a non-empty URL. The URL is first passed through
        // ImageUrls.normalize, then loaded as a painter and shown at 48dp square.
        val avatarUrl = person.avatarUrl()?.takeIf { it.isNotEmpty() }
        composer.startGroup(2078631677)
        if (avatarUrl != null) {
            val sizedUrl = ImageUrls.normalize(avatarUrl, null, false, 6, null)
            composer.startGroup(1998134191)
            val painter = UiRuntime.painterFor(sizedUrl, composer)
            composer.endGroup()
            Images.show(
                painter, null, Sizing.size(UiModifier, Dimens.dp(48f)), null, null, 0f, null, composer, 432, 120
            )
        }
        composer.endGroup()
        composer.startGroup(-483455358)
        val personTextModifier = UiModifier
        val personTextPolicy = ColumnLayout.policy(Arrangements.top(), Alignments.start(), composer, 0)
        composer.startGroup(-1323940314)
        val personTextDensity = composer.consume(UiLocals.density())
        val personTextDirection = composer.consume(UiLocals.layoutDirection())
        val personTextViewConfig = composer.consume(UiLocals.viewConfiguration())
        val personTextFactory = UiNode.factory()
        val personTextContent = Materializer.of(personTextModifier)
        if (composer.applier() !is NodeApplier) {
            UiRuntime.invalidApplier()
        }
        composer.startNode()
        if (composer.isInserting()) {
            composer.createNode(personTextFactory)
        } else {
            composer.useNode()
        }
        composer.disableReuse()
        val personTextUpdater = Updaters.of(composer)
        Updaters.set(personTextUpdater, personTextPolicy, UiNode.setPolicy())
        Updaters.set(personTextUpdater, personTextDensity, UiNode.setDensity())
        Updaters.set(personTextUpdater, personTextDirection, UiNode.setLayoutDirection())
        Updaters.set(personTextUpdater, personTextViewConfig, UiNode.setViewConfiguration())
        composer.enableReuse()
        personTextContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
        composer.startGroup(2058660585)
        composer.startGroup(-1163856341)
        // A non-empty name is drawn at 16sp on a single line, with an ellipsis when it overflows.
        val name = person.name()?.takeIf { it.isNotEmpty() }
        composer.startGroup(-2072634616)
        if (name != null) {
            val nameSize = UiRuntime.sp(16)
            Texts.plain(
                name, null, 0L, nameSize, null, null, null, 0L, null, null, 0L, TextOverflows.ellipsis(), false, 1,
                null, null, composer, 3072, 3120, 55286
            )
        }
        composer.endGroup()
        // A non-empty subtitle is run through TextFormat.format before being drawn at 12sp.
        val subtitle = person.subtitle()?.takeIf { it.isNotEmpty() }
        if (subtitle != null) {
            val formatted: String = TextFormat.format(subtitle)
            Texts.plain(
                formatted, null, 0L, UiRuntime.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0,
                null, null, composer, 3072, 0, 65526
            )
        }
        // Closes the person's text column and then the person row before the next loop pass, so
        // each row opens and closes its groups in balance.
        composer.endGroup()
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
    }
    composer.endGroup()
    // The label row is emitted even when the post has no LabelElement, so its 16dp/12dp/16dp
    // padding is always present.
    val labelBase = UiModifier
    val labelTop = Dimens.dp(12f)
    val labelStart = Dimens.dp(16f)
    val labelEnd = Dimens.dp(16f)
    val labelModifier = Paddings.sides(labelBase, labelStart, labelTop, labelEnd, 0f, 8)
    val labelAlignment = Alignments.centerVertically()
    composer.startGroup(693286680)
    val labelPolicy = RowLayout.policy(Arrangements.start(), labelAlignment, composer, 48)
    composer.startGroup(-1323940314)
    val labelDensity = composer.consume(UiLocals.density())
    val labelDirection = composer.consume(UiLocals.layoutDirection())
    val labelViewConfig = composer.consume(UiLocals.viewConfiguration())
    val labelFactory = UiNode.factory()
    val labelContent = Materializer.of(labelModifier)
    if (composer.applier() !is NodeApplier) {
        UiRuntime.invalidApplier()
    }
    composer.startNode()
    if (composer.isInserting()) {
        composer.createNode(labelFactory)
    } else {
        composer.useNode()
    }
    composer.disableReuse()
    val labelUpdater = Updaters.of(composer)
    Updaters.set(labelUpdater, labelPolicy, UiNode.setPolicy())
    Updaters.set(labelUpdater, labelDensity, UiNode.setDensity())
    Updaters.set(labelUpdater, labelDirection, UiNode.setLayoutDirection())
    Updaters.set(labelUpdater, labelViewConfig, UiNode.setViewConfiguration())
    composer.enableReuse()
    labelContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
    composer.startGroup(2058660585)
    composer.startGroup(-678309503)
    composer.startGroup(1549748528)
    for (label in post.elements().filterIsInstance<LabelElement>()) {
        // Each label's colour is resolved from the theme for Foreground2, with a fixed fallback
        // colour, and paired with a bold weight.
        val labelColor = ColorResolver.resolve(
            composer.consume(ThemeLocals.colors()) as ThemeColors,
            UiRuntime.colorFromLong(4286414978L),
            ContrastModeColor.Foreground2,
            null
        )
        val labelWeight = FontWeights.bold()
        LabelElementView.show(
            label, action,
            TextStyleSpec(
                labelColor, 0L, labelWeight, null, null, null, null, 0L, null, null, null, 0L, null, null,
                null, null, 0L, null, 262138
            ),
            composer, (changed and 0x70) or 8
        )
    }
    composer.endGroup()
    composer.endGroup()
    composer.endGroup()
    composer.endNode()
    composer.endGroup()
    composer.endGroup()
    // A divider between the labels and the buttons, using the same 16/12/16 side padding, with its
    // colour resolved from the theme for Background5.
    val dividerColor = ColorResolver.resolve(
        composer.consume(ThemeLocals.colors()) as ThemeColors,
        UiRuntime.colorFromLong(4292730333L),
        ContrastModeColor.Background5,
        null
    )
    val dividerBase = UiModifier
    val dividerTop = Dimens.dp(12f)
    val dividerStart = Dimens.dp(16f)
    val dividerEnd = Dimens.dp(16f)
    Dividers.show(
        Paddings.sides(dividerBase, dividerStart, dividerTop, dividerEnd, 0f, 8), dividerColor, 0f, 0f,
        composer, 0, 12
    )
    // Button row: every ButtonElement is laid out in row scope with the shared action callback.
    val buttonAlignment = Alignments.centerVertically()
    val buttonBase = UiModifier
    val buttonTop = Dimens.dp(12f)
    val buttonStart = Dimens.dp(16f)
    val buttonEnd = Dimens.dp(16f)
    val buttonModifier = Paddings.sides(buttonBase, buttonStart, buttonTop, buttonEnd, 0f, 8)
    composer.startGroup(693286680)
    val buttonPolicy = RowLayout.policy(Arrangements.start(), buttonAlignment, composer, 48)
    composer.startGroup(-1323940314)
    val buttonDensity = composer.consume(UiLocals.density())
    val buttonDirection = composer.consume(UiLocals.layoutDirection())
    val buttonViewConfig = composer.consume(UiLocals.viewConfiguration())
    val buttonFactory = UiNode.factory()
    val buttonContent = Materializer.of(buttonModifier)
    if (composer.applier() !is NodeApplier) {
        UiRuntime.invalidApplier()
    }
    composer.startNode()
    if (composer.isInserting()) {
        composer.createNode(buttonFactory)
    } else {
        composer.useNode()
    }
    composer.disableReuse()
    val buttonUpdater = Updaters.of(composer)
    Updaters.set(buttonUpdater, buttonPolicy, UiNode.setPolicy())
    Updaters.set(buttonUpdater, buttonDensity, UiNode.setDensity())
    Updaters.set(buttonUpdater, buttonDirection, UiNode.setLayoutDirection())
    Updaters.set(buttonUpdater, buttonViewConfig, UiNode.setViewConfiguration())
    composer.enableReuse()
    buttonContent.invoke(SkippableUpdates.box(SkippableUpdates.of(composer)), composer, 0)
    composer.startGroup(2058660585)
    composer.startGroup(-678309503)
    val buttonScope = RowScopeImpl
    composer.startGroup(1549749519)
    for (button in post.elements().filterIsInstance<ButtonElement>()) {
        ButtonElementView.show(buttonScope, button, action, composer, ((changed shl 3) and 0x380) or 0x46)
    }
    composer.endGroup()
    composer.endGroup()
    composer.endGroup()
    composer.endNode()
    composer.endGroup()
    composer.endGroup()
    // Only the first ExtraElement is drawn.
    val extra = post.elements().filterIsInstance<ExtraElement>().firstOrNull()
    composer.startGroup(1549749661)
    if (extra != null) {
        ExtraElementView.show(extra, action, composer, (changed and 0x70) or 8)
    }
    composer.endGroup()
    // The items are collected into a list so that lastIndex is known. With markLastItem true and
    // three items, only index 2 is flagged as last; an empty list draws nothing.
    val items = post.elements().filterIsInstance<ItemElement>().toList()
    composer.startGroup(1549749927)
    items.forEachIndexed { index, item ->
        ItemElementView.show(
            item, action, false, markLastItem && index == items.lastIndex, post.metadata(), labels,
            composer, (changed and 0x70) or 0x48008, 4
        )
    }
    composer.endGroup()
    // The closing divider spans the full width with a 12dp top padding. Its colour is fixed here,
    // unlike the theme-resolved divider above.
    val bottomColor = UiRuntime.colorFromLong(4292730333L)
    Dividers.show(
        Paddings.sides(UiModifier, 0f, Dimens.dp(12f), 0f, 0f, 13), bottomColor, 0f, 0f, composer, 54, 12
    )
    // Closes the outer column's groups and node, opened where the card starts, in reverse order.
    composer.endGroup()
    composer.endGroup()
    composer.endNode()
    composer.endGroup()
    composer.endGroup()
    // endRestart returns a scope only when the runtime may need to rerun this function. The rerun
    // passes the already resolved action, which is never null, so it cannot reach onAction!! with
    // null. It also sets bit 1 of changed.
    composer.endRestart()?.updateScope { nested: UiComposer, _: Int ->
        FeedTopic(post, action, onLiveStreamEvent, activePostId, markLastItem, labels, nested, changed or 1, defaults)
    }
}

/**
 * Reading the value inside composition ties the collapse and expand branches to this state.
 */
private fun isExpanded(state: MutableValueState<Boolean>): Boolean = state.value()

/**
 * Reads the derived active flag, which is recomputed from activePostId and the post id.
 */
private fun isActive(state: ValueState<Boolean>): Boolean = state.value()

/**
 * Only sets the flag to true; nothing in this code sets it back to false.
 */
fun expand(state: MutableValueState<Boolean>) {
    state.set(true)
}
