/*
 * Builds the offline home screen's content tree each time it is invoked with padding, a composer
 * and change flags: a full-width logo read only from the image cache, a notice card with an icon,
 * a title, a message and an action button, and a lazy list below the card. One invoke call emits
 * the whole tree by opening an outer column node, a card column node inside it and a header row
 * node inside the card, then closing them in reverse order, so every start call has a matching end
 * call. The highContrast flag chooses between fixed colors for the card background, icon, title
 * and message, while color and contentColor style the button. Text comes from Translations keys,
 * the button click goes to the fragment's viewModel through KeyFunctionRef, and the list content
 * is handed to ClickLambda with the info and the banner.
 */
package com.prirero.android.offline

import android.content.Context
import android.content.res.Configuration

import coil.request.CachePolicy
import coil.size.Scale

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction

import o.AsyncPainter
import o.AsyncPainters
import o.BannerView
import o.BoxWithSize
import o.ButtonStyles
import o.Buttons
import o.ColorConverter
import o.ColumnPolicies
import o.ComposeResources
import o.ComposerHolder
import o.ContentPadding
import o.DefaultTextStyle
import o.DpConverter
import o.DpVectorConverter
import o.DrawerStateHolder
import o.EffectJobHolder
import o.EnterExitTransition
import o.FirstLayoutWaiter
import o.ImageLoaderHolder
import o.ImageRequestDefaults
import o.ImageRequestSpec
import o.LayoutDirectionProvider
import o.LazyLists
import o.LocalsProvider
import o.MeasureSource
import o.MinSizeInspector
import o.ObservableValue
import o.OfflineHomeInfo
import o.OffsetVectorConverter
import o.PressGestureModifier
import o.ProgressIndicatorSpec
import o.ScrollAnimator
import o.SizeInspector
import o.TextComposable
import o.TextSizes
import o.TextStyleProvider
import o.ThemeContentBuilder
import o.TransitionAnimator
import o.TransitionRunner
import o.Translations
import o.UiComposer

/**
 * Captures everything the content needs at construction, so invoke reads only these fields and the
 * composer; the Lambda arity of 3 matches the three invoke parameters of Function3.
 */
internal class OfflineHomeContent(
    private val attributes: OfflineHomeInfo,
    private val highContrast: Boolean,
    private val strings: Translations,
    private val color: Long,
    private val contentColor: Long,
    private val fragment: OfflineHomeFragment,
    private val banner: BannerView,
) : Lambda<Unit>(3), Function3<ContentPadding, UiComposer, Int, Unit> {

    /**
     * Emits the layout directly into the composer instead of returning it, so group and node calls
     * must stay balanced on every path that does not skip.
     */
    override fun invoke(contentPadding: ContentPadding, composer: UiComposer, flags: Int) {
        // Only the bits in 0x51 are tested, and skipping needs them to equal exactly 16 while the
        // composer also reports skipping; for example, flags 0x12 mask to 0x10 and may skip, while
        // flags 0x11 mask to 0x11 and always recompose.
        if ((flags and 0x51) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The tracer is shared and may be null, so the trace block runs only when one exists
            // and reports a trace in progress.
            val tracer = ComposerHolder.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.offline.OfflineHomeFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OfflineHomeFragment.kt:125)",
                    ""
                )
            }

            val attributes = attributes
            val highContrast = highContrast
            val strings = strings
            val color = color
            val contentColor = contentColor
            val fragment = fragment
            val banner = banner

            // Outer column
            composer.startReplaceableGroup(-483455358)
            // The outer column uses the plain base modifier with top vertical arrangement and
            // start alignment; the card column below repeats the same pattern.
            val columnModifier = DefaultTextStyle.base
            val columnPolicy = ColumnPolicies.measurePolicy(
                TransitionRunner.top(),
                TextStyleProvider.Alignments.start(),
                composer,
                0
            )
            composer.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration are read before the node is
            // created, so they can be written into it while reusing is disabled.
            val density = composer.consume(LayoutDirectionProvider.localDensity())
            val layoutDirection = composer.consume(LayoutDirectionProvider.localLayoutDirection())
            val viewConfiguration = composer.consume(LayoutDirectionProvider.localViewConfiguration())
            val nodeFactory = ProgressIndicatorSpec.Nodes.nodeFactory()
            val columnContent = ThemeContentBuilder.materializerOf(columnModifier)
            // Emitting requires the current applier to be a MeasureSource; any other applier ends
            // composition with an IllegalStateException.
            if (composer.currentApplier() !is MeasureSource<*>) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            // On first insertion a new node comes from the factory; on recomposition the existing
            // node at this position is reused instead.
            if (composer.isInserting()) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            // The measure policy and the three values read earlier are written through
            // FirstLayoutWaiter between disableReusing and enableReusing, and the card and row
            // nodes repeat this same order.
            FirstLayoutWaiter.set(composer, columnPolicy, ProgressIndicatorSpec.Nodes.setMeasurePolicy())
            FirstLayoutWaiter.set(composer, density, ProgressIndicatorSpec.Nodes.setDensity())
            FirstLayoutWaiter.set(composer, layoutDirection, ProgressIndicatorSpec.Nodes.setLayoutDirection())
            FirstLayoutWaiter.set(composer, viewConfiguration, ProgressIndicatorSpec.Nodes.setViewConfiguration())
            composer.enableReusing()
            // The modifier's content runs only after the node is fully configured, and the two
            // groups opened next stay open until the end of invoke.
            columnContent.invoke(MinSizeInspector(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)

            // Logo image, served only from the cache while offline
            val context = composer.consume(LocalsProvider.localContext()) as Context
            // Both data and cacheKey are set to imageUrl, so the disk lookup uses the URL itself
            // as its key.
            val requestBuilder = ImageRequestSpec.Builder(context)
            requestBuilder.data = attributes.imageUrl
            // Under Coil's cache policies, DISABLED network and READ_ONLY disk mean the logo can
            // come only from an existing disk entry, and loading never writes a new one.
            requestBuilder.networkCachePolicy = CachePolicy.DISABLED
            requestBuilder.cacheKey = attributes.imageUrl
            requestBuilder.diskCachePolicy = CachePolicy.READ_ONLY
            val configuredBuilder = requestBuilder.options(ImageRequestDefaults.instance)
            configuredBuilder.scale = Scale.FIT
            val imageRequest = configuredBuilder.build()
            // The painter's load state is read twice below to decide whether the logo takes up any
            // height at all.
            val painter = AsyncPainters.rememberPainter(
                imageRequest,
                ImageLoaderHolder.imageLoader(),
                null,
                null,
                null,
                0,
                composer,
                72,
                60
            )

            val screenWidthDp =
                (composer.consume(LocalsProvider.localConfiguration()) as Configuration).screenWidthDp
            composer.startReplaceableGroup(511388516)
            // Both change checks are made unconditionally before the combined test, so each
            // recomposition makes the same calls in the same order.
            val painterChanged = composer.changed(painter)
            val widthChanged = composer.changed(screenWidthDp)
            // The empty slot marker means nothing has been remembered yet, so the provider is
            // always built on first composition.
            var maxHeightFactory: Any? = composer.rememberedValue()
            // Rebuild the max height provider when the painter or the screen width changes
            if (painterChanged or widthChanged || maxHeightFactory === UiComposer.Slots.empty()) {
                maxHeightFactory = MaxHeightProvider(painter, screenWidthDp)
                composer.updateRememberedValue(maxHeightFactory)
            }
            composer.endReplaceableGroup()
            // The remembered value is cast to Function0, so MaxHeightProvider must implement it or
            // this line throws ClassCastException.
            val maxHeight = SizeInspector.derivedStateOf(maxHeightFactory as Function0<*>)

            val contentScale = DrawerStateHolder.Scales.fit()
            val logoModifier = OffsetVectorConverter.fillMaxWidth(DefaultTextStyle.base)
            // While the painter's state is Empty, both bounds are 0dp and the logo takes no
            // height; in every other state the minimum is 45dp.
            val minLogoHeight =
                if ((painter.stateHolder as ObservableValue<*>).value() is AsyncPainter.LoadState.Empty)
                    DpConverter.dp(0.0f)
                else
                    DpConverter.dp(45.0f)
            val maxLogoHeight: Float
            if ((painter.stateHolder as ObservableValue<*>).value() is AsyncPainter.LoadState.Empty) {
                maxLogoHeight = DpConverter.dp(0.0f)
            } else {
                // The derived value is truncated to an Int before conversion, with a null value
                // falling back to 45; for example, 120.7f gives a 120dp maximum, and null gives
                // 45dp, equal to the minimum.
                val number = maxHeight.value() as Float?
                maxLogoHeight = DpConverter.dp((number?.toInt() ?: 45).toFloat())
            }
            val sizedLogoModifier = OffsetVectorConverter.heightIn(logoModifier, minLogoHeight, maxLogoHeight)
            // The logo is drawn full width with fit content scale, and its height is held between
            // the two bounds computed above.
            BoxWithSize.image(
                painter,
                null,
                sizedLogoModifier,
                null,
                contentScale,
                0.0f,
                null,
                composer,
                24624,
                104
            )

            // Notice card
            val cardOffset = TransitionAnimator.paddingOf(
                DefaultTextStyle.base,
                0.0f,
                DpConverter.dp(12.0f),
                0.0f,
                0.0f,
                13
            )
            // Without high contrast the card is white; with it, a fixed 32-bit color value is
            // masked and shifted into the upper half of a Long before conversion, the same packing
            // used for the other fixed colors here.
            val cardBackground: Long
            if (highContrast) {
                cardBackground = ColorConverter.fromValue((4280624679L and 0xffffffffL) shl 32)
            } else {
                cardBackground = ColorConverter.white()
            }
            // The card modifier is built in this order: the 12dp top offset, then the background
            // with a rectangle shape, then 16dp padding on all sides.
            val cardModifier = TransitionAnimator.paddingAll(
                EnterExitTransition.background(
                    cardOffset,
                    cardBackground,
                    PressGestureModifier.rectangleShape()
                ),
                DpConverter.dp(16.0f)
            )
            composer.startReplaceableGroup(-483455358)
            val cardPolicy = ColumnPolicies.measurePolicy(
                TransitionRunner.top(),
                TextStyleProvider.Alignments.start(),
                composer,
                0
            )
            composer.startReplaceableGroup(-1323940314)
            val cardDensity = composer.consume(LayoutDirectionProvider.localDensity())
            val cardLayoutDirection = composer.consume(LayoutDirectionProvider.localLayoutDirection())
            val cardViewConfiguration = composer.consume(LayoutDirectionProvider.localViewConfiguration())
            val cardNodeFactory = ProgressIndicatorSpec.Nodes.nodeFactory()
            val cardContent = ThemeContentBuilder.materializerOf(cardModifier)
            // The card node checks the applier and creates or reuses its node exactly as the outer
            // column does.
            if (composer.currentApplier() !is MeasureSource<*>) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            if (composer.isInserting()) {
                composer.createNode(cardNodeFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            FirstLayoutWaiter.set(composer, cardPolicy, ProgressIndicatorSpec.Nodes.setMeasurePolicy())
            FirstLayoutWaiter.set(composer, cardDensity, ProgressIndicatorSpec.Nodes.setDensity())
            FirstLayoutWaiter.set(composer, cardLayoutDirection, ProgressIndicatorSpec.Nodes.setLayoutDirection())
            FirstLayoutWaiter.set(composer, cardViewConfiguration, ProgressIndicatorSpec.Nodes.setViewConfiguration())
            composer.enableReusing()
            cardContent.invoke(MinSizeInspector(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)

            // Header row: offline icon and title
            val verticalAlignment = TextStyleProvider.Alignments.centerVertically()
            // The row has 12dp in the fourth padding slot, and the 7 passed with it is the same
            // value used for the message padding below.
            val rowModifier = TransitionAnimator.paddingOf(
                DefaultTextStyle.base,
                0.0f,
                0.0f,
                0.0f,
                DpConverter.dp(12.0f),
                7
            )
            composer.startReplaceableGroup(693286680)
            // The row arranges its children from the start and centers them vertically, which
            // lines up the icon and the title.
            val rowPolicy = DpVectorConverter.rowMeasurePolicy(
                TransitionRunner.start(),
                verticalAlignment,
                composer,
                48
            )
            composer.startReplaceableGroup(-1323940314)
            val rowDensity = composer.consume(LayoutDirectionProvider.localDensity())
            val rowLayoutDirection = composer.consume(LayoutDirectionProvider.localLayoutDirection())
            val rowViewConfiguration = composer.consume(LayoutDirectionProvider.localViewConfiguration())
            val rowNodeFactory = ProgressIndicatorSpec.Nodes.nodeFactory()
            val rowContent = ThemeContentBuilder.materializerOf(rowModifier)
            if (composer.currentApplier() !is MeasureSource<*>) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            if (composer.isInserting()) {
                composer.createNode(rowNodeFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            FirstLayoutWaiter.set(composer, rowPolicy, ProgressIndicatorSpec.Nodes.setMeasurePolicy())
            FirstLayoutWaiter.set(composer, rowDensity, ProgressIndicatorSpec.Nodes.setDensity())
            FirstLayoutWaiter.set(composer, rowLayoutDirection, ProgressIndicatorSpec.Nodes.setLayoutDirection())
            FirstLayoutWaiter.set(composer, rowViewConfiguration, ProgressIndicatorSpec.Nodes.setViewConfiguration())
            composer.enableReusing()
            rowContent.invoke(MinSizeInspector(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)

            // The icon drawable comes from the R class of the com.prirero.reraa17 package rather
            // than this file's package.
            val offlineIcon = ComposeResources.drawablePainter(com.prirero.reraa17.R.drawable.ic_offline, composer)
            // The tint is one of two fixed colors; the high-contrast choice is the same value used
            // for the high-contrast title color.
            val iconTint = if (highContrast)
                ColorConverter.fromValue((4293191403L and 0xffffffffL) shl 32)
            else
                ColorConverter.fromValue((4290691009L and 0xffffffffL) shl 32)
            // The icon is 36dp square, with 12dp in the third padding slot separating it from the
            // title.
            ScrollAnimator.icon(
                offlineIcon,
                null,
                OffsetVectorConverter.size(
                    TransitionAnimator.paddingOf(
                        DefaultTextStyle.base,
                        0.0f,
                        0.0f,
                        DpConverter.dp(12.0f),
                        0.0f,
                        11
                    ),
                    DpConverter.dp(36.0f)
                ),
                iconTint,
                composer,
                440,
                0
            )

            // Only the text shown depends on the translation lookup; the key is fixed.
            val title = strings.translate("offline.notification.title")
            // Size 17 is packed as its raw float bits in the low 32 bits, with the high bits set
            // by the constant; the message size is packed the same way.
            val titleSize = TextSizes.fromPacked(17.0f.toBits().toLong() and 0xffffffffL or 0x100000000L)
            val titleColor = if (highContrast)
                ColorConverter.fromValue((4293191403L and 0xffffffffL) shl 32)
            else
                ColorConverter.fromValue((4279835162L and 0xffffffffL) shl 32)
            // The title is bold and uses the contrast-dependent color and the packed size, with
            // every other style argument left at its default.
            TextComposable.text(
                title,
                null,
                titleColor,
                titleSize,
                null,
                EffectJobHolder.bold(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                199680,
                0,
                65490
            )
            // Closes the row in reverse order of opening: two groups, then the node, then the two
            // groups around it.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // The message sits under the header row, inside the card column.
            val message = strings.translate("offline.home.message")
            val messageColor = if (highContrast)
                ColorConverter.fromValue((4289835960L and 0xffffffffL) shl 32)
            else
                ColorConverter.fromValue((4283124814L and 0xffffffffL) shl 32)
            val messageSize = TextSizes.fromPacked(14.0f.toBits().toLong() and 0xffffffffL or 0x100000000L)
            // The message has 12dp in the same padding slot as the row above it, keeping space
            // before the button.
            TextComposable.text(
                message,
                TransitionAnimator.paddingOf(
                    DefaultTextStyle.base,
                    0.0f,
                    0.0f,
                    0.0f,
                    DpConverter.dp(12.0f),
                    7
                ),
                messageColor,
                messageSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                3120,
                0,
                65520
            )

            // The first pair uses the constructor's color and contentColor, and the second pair
            // uses light gray with contentColor again.
            val buttonColors = ButtonStyles.colors(
                color,
                contentColor,
                ColorConverter.lightGray(),
                contentColor,
                composer,
                33152,
                0
            )
            // The click target is built from the fragment's viewModel when this content runs, so
            // the viewModel must already be set by then.
            val onButtonClick: KFunction<*> = KeyFunctionRef(fragment.viewModel)
            // The reference is cast to Function0<Unit>, so KeyFunctionRef must implement it; the
            // button's label comes from ScrollLambda, wrapped with a fixed key so it stays stable
            // across recompositions.
            Buttons.button(
                onButtonClick as Function0<Unit>,
                DefaultTextStyle.base,
                false,
                null,
                null,
                null,
                null,
                buttonColors,
                null,
                ComposeResources.composableLambda(
                    composer,
                    608405357,
                    ScrollLambda(strings, contentColor, attributes)
                ),
                composer,
                805306416,
                380
            )
            // Closes the card column in the same reverse order, so what follows is placed in the
            // outer column below the card.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // The list sits 12dp below the card, and ClickLambda supplies its items; this is the
            // only place banner is used.
            LazyLists.lazyColumn(
                TransitionAnimator.paddingOf(
                    DefaultTextStyle.base,
                    0.0f,
                    DpConverter.dp(12.0f),
                    0.0f,
                    0.0f,
                    13
                ),
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                ClickLambda(attributes, banner),
                composer,
                6,
                254
            )
            // Closes the outer column and the two groups opened around it, leaving the composer's
            // group nesting as it was when invoke began.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
