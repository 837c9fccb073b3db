/*
 * Draws the home feed's empty-state placeholder for one of three EmptyState values. It reads a
 * ContrastModeHelper and a colour table from the composer. It then gets the title, subtitle and
 * drawable id, caching each in a composer slot keyed on state. Next it builds a container modifier
 * with a Background3 colour and opens a layout node, setting its measure policy, density, layout
 * direction and view configuration. It finishes by emitting the image, the title text and the
 * subtitle text in that order, then closing the groups it opened.
 */
package com.prirero.android.homefeed

import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.strictmode.FragmentStrictMode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.reraa17.R
import o.`AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`
import o.`Arrangement$spacedBy$1`
import o.AudioAttributesImplBaseParcelizer
import o.AutofillType
import o.`AwaitFirstLayoutModifier$waitForFirstLayout$1`
import o.`BasicTextKt$BasicText$6`
import o.`BasicTextKt$selectionIdSaver$1`
import o.`ColorVectorConverterKt$ColorToVector$1$2`
import o.`ComposedModifierKt$materialize$1`
import o.`ComposedModifierKt$materialize$result$1`
import o.`InfiniteTransition$run$1`
import o.`IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`IntrinsicMeasureBlocks$VerticalMinHeight$1`
import o.`MaterialThemeKt$MaterialTheme$1$1`
import o.`MutatorMutex$mutate$2`
import o.`ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`
import o.`Recomposer$effectJob$1$1$1$1`
import o.`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`
import o.`SnapshotStateObserver$applyObserver$1`
import o.`SwipeableState$animateInternalToOffset$2`
import o.`TextFieldImplKt$CommonDecorationBox$3$1$1`
import o.`TextFieldKeyInput$process$2$2`
import o.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import o.`TransitionKt$createTransitionAnimation$1`
import o.`VectorConvertersKt$IntOffsetToVector$2`
import o.`getActionId$dd_sdk_android_release`

/**
 * Empty feed placeholder: an illustration with a title and a subtitle chosen by [state].
 */
internal class EmptyStateContent(
  private val state: EmptyState,
  private val fragment: HomeFeedComposeFragment,
) : (FragmentStrictMode.write, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {
  override fun invoke(
    scope: FragmentStrictMode.write,
    composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
    changed: Int,
  ) {
    // The whole body is skipped only when masking changed with 0x51 gives exactly 16 and
    // composer.ParcelableVolumeInfo() is true: changed = 16 masks to 16 and can skip, while
    // changed = 17 masks to 17 and always composes.
    if ((changed and 0x51) == 16 && composer.ParcelableVolumeInfo()) {
      o.PlaybackStateCompat()
      return
    }
    // Both locals are cast after lookup, so a provided value of another type throws
    // ClassCastException here rather than later.
    val contrast = composer.IconCompatParcelizer(
      LocalContrastModeHelper as `IntrinsicMeasureBlocks$VerticalMinHeight$1`,
    ) as ContrastModeHelper
    val colors = composer.IconCompatParcelizer(
      LocalContrastColors as `IntrinsicMeasureBlocks$VerticalMinHeight$1`,
    ) as `getActionId$dd_sdk_android_release`
    // Any appearance other than Dark selects the light drawables.
    val dark = contrast.appearance == ContrastModeHelper.Appearance.Dark

    // Title, subtitle and illustration are remembered per state.
    composer.read(1157296644)
    // composer.read(state) is true when state differs from the stored value, and the slot read
    // next holds the title from the previous pass.
    val titleChanged = composer.read(state)
    var title = composer.`MediaSessionCompat$QueueItem`()
    // The title is recomputed when state changed or when the slot still equals
    // `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write(); otherwise the cached string is
    // reused without calling translate.
    if (titleChanged || title === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
      title = fragment.trHelper.translate(
        when (state) {
          EmptyState.Authored -> "feed.no_activity_title"
          // Both posting states share one title key, so only their subtitles tell them apart.
          EmptyState.PostingEnabled, EmptyState.PostingDisabled -> "feed.no_results_title"
        },
      )
      // Storing the translated string in the slot lets the next pass with the same state reuse it.
      composer.write(title)
    }
    composer.`MediaBrowserCompat$ItemReceiver`()
    // The slot is untyped, so the value is cast back; a non-String from translate would throw
    // here.
    val titleText = title as String

    composer.read(1157296644)
    val subChanged = composer.read(state)
    var sub = composer.`MediaSessionCompat$QueueItem`()
    if (subChanged || sub === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
      sub = fragment.trHelper.translate(
        when (state) {
          EmptyState.Authored -> "feed.no_activity_subtitle"
          EmptyState.PostingEnabled -> "feed.no_results_subtitle"
          // Each of the three states maps to its own subtitle key, and the when has no else
          // branch.
          EmptyState.PostingDisabled -> "feed.results_soon_subtitle"
        },
      )
      composer.write(sub)
    }
    composer.`MediaBrowserCompat$ItemReceiver`()
    val subText = sub as String

    composer.read(1157296644)
    val iconChanged = composer.read(state)
    var icon = composer.`MediaSessionCompat$QueueItem`()
    if (iconChanged || icon === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
      // Authored maps to the no-activity drawable and both posting states to the no-posts
      // drawable, each with a dark variant when dark is true.
      icon = when (state) {
        EmptyState.Authored -> if (dark) R.drawable.ic_no_activity_dark else R.drawable.ic_no_activity
        else -> if (dark) R.drawable.ic_no_posts_dark else R.drawable.ic_no_posts
      }
      composer.write(icon)
    }
    composer.`MediaBrowserCompat$ItemReceiver`()
    // The drawable id comes back from the slot as an untyped value and is turned back into an Int
    // through Number.
    val iconRes = (icon as Number).toInt()

    val alignment = `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`()
    val baseModifier = `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
    val verticalPadding = `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(8.0f)
    // baseModifier is combined with the values 0 and 8, and the result is wrapped by
    // `VectorConvertersKt$IntOffsetToVector$2`.write.
    val paddedModifier = `VectorConvertersKt$IntOffsetToVector$2`.write(
      `TransitionKt$createTransitionAnimation$1`.read(
        baseModifier,
        `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(0.0f),
        verticalPadding,
      ),
    )
    // The background colour is looked up as Background3 in the colour table, with a default from
    // `TextFieldKeyInput$process$2$2`. The value 32 is applied after the background.
    val containerModifier = `TransitionKt$createTransitionAnimation$1`.write(
      `AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`.AudioAttributesCompatParcelizer(
        paddedModifier,
        colors.IconCompatParcelizer(
          `TextFieldKeyInput$process$2$2`.`MediaBrowserCompat$ItemReceiver`(),
          ContrastModeColor.Background3,
          true,
        ),
        `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`.AudioAttributesCompatParcelizer(),
      ),
      `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(32.0f),
    )

    // Layout node holding the illustration, the title and the subtitle.
    composer.read(-483455358)
    // The measure policy is built from the alignment and the constant 48, and is pushed into the
    // node below.
    val measurePolicy = `MutatorMutex$mutate$2`.AudioAttributesCompatParcelizer(
      `InfiniteTransition$run$1`.AudioAttributesImplBaseParcelizer(),
      alignment,
      composer,
      48,
    )
    composer.read(-1323940314)
    // Density, layout direction and view configuration are read here in the same order they are
    // set on the node further down.
    val density = composer.IconCompatParcelizer(
      `SwipeableState$animateInternalToOffset$2`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`,
    ) as `ComposedModifierKt$materialize$1`
    val layoutDirection = composer.IconCompatParcelizer(
      `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`,
    ) as LayoutDirection
    val viewConfiguration = composer.IconCompatParcelizer(
      `SwipeableState$animateInternalToOffset$2`.RatingCompat() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`,
    ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
    val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
    val content = `MaterialThemeKt$MaterialTheme$1$1`.write(containerModifier)
    // The node can only be created under an applier of type
    // `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`; any other applier stops composition with
    // IllegalStateException.
    if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
      throw IllegalStateException("Invalid applier")
    }
    composer.`PlaybackStateCompat$CustomAction`()
    // When composer.`MediaSessionCompat$Token`() is true, the node is built from nodeFactory;
    // otherwise ResultReceiver is called instead.
    if (composer.`MediaSessionCompat$Token`()) {
      composer.read(nodeFactory)
    } else {
      composer.ResultReceiver()
    }
    composer.read()
    // Each call pairs a value with the setter taken from the same object, in the order measure
    // policy, density, layout direction, view configuration.
    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
      composer,
      measurePolicy,
      `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer(),
    )
    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
      composer,
      density,
      `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer(),
    )
    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
      composer,
      layoutDirection,
      `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read(),
    )
    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
      composer,
      viewConfiguration,
      `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer(),
    )
    composer.RemoteActionCompatParcelizer()
    // The modifier content runs with the composer wrapped in
    // `SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`, before the children are
    // emitted.
    content.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, 0)
    composer.read(2058660585)
    composer.read(-1163856341)

    // The image is built from iconRes, with every optional argument left null and 0.0f, and the
    // flags 56 and 124.
    `ColorVectorConverterKt$ColorToVector$1$2`.AudioAttributesCompatParcelizer(
      AudioAttributesImplBaseParcelizer.write(iconRes, composer),
      null, null, null, null, 0.0f, null, composer, 56, 124,
    )

    // The float bits of 24.0f are masked to the low 32 bits, and bit 32 is set before being passed
    // to AutofillType.read.
    val titleSize = AutofillType.read(24.0f.toBits().toLong() and 0xffffffffL or 0x100000000L)
    // The title colour is Foreground1 from the colour table, falling back to the value from
    // `TextFieldKeyInput$process$2$2`.read().
    val titleColor = colors.IconCompatParcelizer(
      `TextFieldKeyInput$process$2$2`.read(),
      ContrastModeColor.Foreground1,
      true,
    )
    val titleWeight = `Recomposer$effectJob$1$1$1$1`.`MediaBrowserCompat$ItemReceiver`()
    // Only text, colour, size and weight are supplied; the trailing three ints tell the callee
    // which arguments were passed.
    `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
      titleText, null, titleColor, titleSize, null, titleWeight, null, 0L, null,
      `SnapshotStateObserver$applyObserver$1`.AudioAttributesCompatParcelizer(`SnapshotStateObserver$applyObserver$1`.read()),
      0L, 0, false, 0, null, null, composer, 199680, 0, 64978,
    )

    val subSize = AutofillType.read(15.0f.toBits().toLong() and 0xffffffffL or 0x100000000L)
    // The subtitle uses Foreground2, with a fallback built by shifting the masked constant left by
    // 32 bits.
    val subColor = colors.IconCompatParcelizer(
      `TextFieldKeyInput$process$2$2`.write((4286414978L and 0xffffffffL) shl 32),
      ContrastModeColor.Foreground2,
      true,
    )
    // The subtitle modifier passes 8 as its second value, and 13 marks which of the four values
    // are defaults.
    val subModifier = `TransitionKt$createTransitionAnimation$1`.write(
      `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`,
      0.0f,
      `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(8.0f),
      0.0f,
      0.0f,
      13,
    )
    // Unlike the title, the subtitle gets a modifier and no weight, which is why its trailing
    // flags differ.
    `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
      subText, subModifier, subColor, subSize, null, null, null, 0L, null,
      `SnapshotStateObserver$applyObserver$1`.AudioAttributesCompatParcelizer(`SnapshotStateObserver$applyObserver$1`.read()),
      0L, 0, false, 0, null, null, composer, 3120, 0, 65008,
    )

    // These calls close the int-keyed groups opened for the layout node, with
    // AudioAttributesImplApi26Parcelizer between them, so their count must match those opening
    // reads.
    composer.`MediaBrowserCompat$ItemReceiver`()
    composer.`MediaBrowserCompat$ItemReceiver`()
    composer.AudioAttributesImplApi26Parcelizer()
    composer.`MediaBrowserCompat$ItemReceiver`()
    composer.`MediaBrowserCompat$ItemReceiver`()
  }
}
