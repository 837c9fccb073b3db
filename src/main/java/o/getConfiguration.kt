/*
 * Builds a captions picker sheet. CaptionsBottomSheet stacks BottomSheetTopBar above a scrolling
 * box that holds Captions, and Captions shows one button that turns captions off followed by one
 * CaptionButton for each entry of items. All shared state lives in holder. The close icon and
 * every track choice write false to holder.`MediaSessionCompat$ResultReceiverWrapper`. The off
 * button and track choices write false or true to
 * holder.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`, and
 * that same field is read back to decide which button shows a check mark. Each function ends by
 * handing c's restart object, when there is one, a lambda that calls the same function again. The
 * class also posts and removes Runnables on a Handler built from the main Looper.
 */
package o

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.prirero.reraa17.R
import kotlin.jvm.internal.Intrinsics

class getConfiguration : isMenuVisible {
    companion object {
        /**
         * Lays out a column: BottomSheetTopBar on top, then a box that fills the rest of the
         * column and scrolls, with Captions inside it. Only the 0xe bits of changed are kept as
         * dirty. None of state, bottomSheetState, holder or items is compared through c before the
         * column is emitted. The lambda that closes the sheet is stored through c, so later passes
         * reuse it while holder stays the same.
         */
        @JvmStatic
        fun CaptionsBottomSheet(
            state: `BasicTextKt$selectionIdSaver$1`,
            bottomSheetState: `access$resolveResourceDuration`.IconCompatParcelizer,
            holder: `RumRawEvent$WaitForResourceTiming`,
            items: List<onFling>,
            c: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int
        ) {
            var c = c
            // c is replaced by what c.AudioAttributesCompatParcelizer returns for this function's
            // fixed key. Every later call, including the restart registration at the end, uses the
            // returned object and not the parameter.
            c = c.AudioAttributesCompatParcelizer(788898255)
            val tracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            // Runs only when the static tracing object exists and its read() returns true. It then
            // passes a source-location string to Intrinsics.checkNotNullParameter and discards the
            // result, so layout never depends on it.
            if (tracing != null && tracing.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.composables.CaptionsBottomSheet (Captions.kt:24)",
                    ""
                )
            }
            // Keeps bits 1 to 3 of changed, so dirty ranges from 0 to 14. For example, changed =
            // 0x4F gives dirty = 0xE.
            val dirty = changed and 0xe
            c.read(-483455358)
            val arrangement = `InfiniteTransition$run$1`.AudioAttributesImplBaseParcelizer()
            val alignment = `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.MediaMetadataCompat()
            val shifted = dirty shr 3
            // The column's measure policy is built from arrangement, alignment and c. The flag
            // argument is dirty shifted right by 3, and because dirty is at most 14 that shift
            // leaves 0 or 1. Both masks then clear it, so the flag passed is 0.
            val measurePolicy = `MutatorMutex$mutate$2`.AudioAttributesCompatParcelizer(
                arrangement,
                alignment,
                c,
                (shifted and 0xe) or (shifted and 0x70)
            )
            c.read(-1323940314)
            // Density, layout direction and view configuration are read from c through keys that
            // `SwipeableState$animateInternalToOffset$2` supplies, and each result is cast to a
            // fixed type. A value of another type throws ClassCastException here. All three are
            // read before the node is started because they are bound into it a few steps later.
            val density = c.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as `ComposedModifierKt$materialize$1`
            val layoutDirection = c.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as androidx.compose.ui.unit.LayoutDirection
            val viewConfiguration = c.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.RatingCompat() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
            val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
            // Builds the column's content lambda from state. It is invoked only after the node
            // exists and its four values have been set, so moving it earlier would run it against
            // an unfinished node.
            val content = `MaterialThemeKt$MaterialTheme$1$1`.write(state)
            val contentChanged = ((((dirty shl 3) and 0x70) shl 9) and 0x1c00) or 6
            // The layout can only be emitted when c.MediaMetadataCompat() returns an
            // `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`. Any other object stops the whole
            // call with IllegalStateException before a node is begun.
            if (c.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                throw IllegalStateException("Invalid applier")
            }
            c.`PlaybackStateCompat$CustomAction`()
            // When c.`MediaSessionCompat$Token`() is true, the node is created through
            // nodeFactory. Otherwise c.ResultReceiver() is called and no factory is used. Either
            // branch must be followed by c.read() before any values are bound.
            if (c.`MediaSessionCompat$Token`()) {
                c.read(nodeFactory)
            } else {
                c.ResultReceiver()
            }
            c.read()
            Intrinsics.checkNotNullParameter(c, "")
            // Binds measure policy, density, layout direction and view configuration, in that
            // order, each paired with its own slot getter from the factory object. Swapping a
            // value and its getter would store that value under the wrong slot.
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, measurePolicy,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, density,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, layoutDirection,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, viewConfiguration,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
            )
            c.RemoteActionCompatParcelizer()
            Intrinsics.checkNotNullParameter(c, "")
            // Runs the column content with a wrapper around c and a changed value derived from
            // contentChanged. The two fixed-key c.read calls that follow open the column's
            // children section, and the closing calls near the end of the function must match
            // them.
            content.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(c), c, (contentChanged shr 3) and 0x70)
            c.read(2058660585)
            c.read(-1163856341)
            if ((((contentChanged shr 9) and 0xe) and 0xb) == 2 && c.ParcelableVolumeInfo()) {
                c.PlaybackStateCompat()
            } else {
                // The column scope object is taken from a static field and cast to mapRumEvent. It
                // is used below to build the modifier that makes the scrolling box fill the
                // remaining height.
                val columnScope = `SpringEstimationKt$estimateOverDamped$fnPrime$1`.RemoteActionCompatParcelizer as mapRumEvent
                val scopeChanged = ((dirty shr 6) and 0x70) or 6
                if (((if ((scopeChanged and 0xe) == 0) scopeChanged or (if (c.read(columnScope)) 4 else 2) else scopeChanged) and 0x5b) == 18
                    && c.ParcelableVolumeInfo()
                ) {
                    c.PlaybackStateCompat()
                } else {
                    // The dismiss lambda is rebuilt and stored with c.write only when
                    // c.read(holder) reports true, or when the stored value is the very object
                    // returned by `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write().
                    // Otherwise the stored lambda is reused, so the top bar receives the same
                    // instance across passes while holder is unchanged.
                    c.read(1157296644)
                    val holderChanged = c.read(holder)
                    var onDismiss = c.`MediaSessionCompat$QueueItem`()
                    if (holderChanged || onDismiss === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                        // Closing writes false to
                        // holder.`MediaSessionCompat$ResultReceiverWrapper`, the same field a
                        // track choice in Captions clears.
                        onDismiss = {
                            holder.`MediaSessionCompat$ResultReceiverWrapper`.write(false)
                        }
                        c.write(onDismiss)
                    }
                    c.`MediaBrowserCompat$ItemReceiver`()
                    // Passes 8 as changed, which leaves bits 4 to 6 clear. BottomSheetTopBar
                    // therefore compares onClose through c itself: it turns 8 into 24 when
                    // c.read(onClose) reports false, and into 40 when it reports true.
                    BottomSheetTopBar(bottomSheetState, onDismiss as () -> Unit, c, 8)
                    // Built from the column scope with 1.0f and true. The result is then wrapped
                    // with scroll behaviour, so the box below takes the space left under the top
                    // bar.
                    val fillModifier = columnScope.write(
                        `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`,
                        1.0f,
                        true
                    )
                    // The scroll state comes from c, so it is read during layout. The wrapping
                    // call receives the fill modifier, this state, false, null, true and true, and
                    // both inputs are null-checked first.
                    val scrollState = `EnterExitTransitionKt$createModifier$alpha$2`.write(c)
                    Intrinsics.checkNotNullParameter(fillModifier, "")
                    Intrinsics.checkNotNullParameter(scrollState, "")
                    val scrollModifier = `EnterExitTransitionKt$createModifier$alpha$2`.write(
                        fillModifier, scrollState, false,
                        null, true, true
                    )
                    c.read(733328855)
                    // The box's measure policy uses the alignment from
                    // `MediaBrowserCompat$SearchResultReceiver`(), false, c and flag 0. It is read
                    // before the box's own density, layout direction and view configuration, in
                    // the same order the column uses.
                    val boxPolicy = `InfiniteTransition$run$2`.read(
                        `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$SearchResultReceiver`(),
                        false, c, 0
                    )
                    c.read(-1323940314)
                    val boxDensity = c.IconCompatParcelizer(
                        `SwipeableState$animateInternalToOffset$2`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                    ) as `ComposedModifierKt$materialize$1`
                    val boxLayoutDirection = c.IconCompatParcelizer(
                        `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                    ) as androidx.compose.ui.unit.LayoutDirection
                    val boxViewConfiguration = c.IconCompatParcelizer(
                        `SwipeableState$animateInternalToOffset$2`.RatingCompat() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                    ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
                    val boxNodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                    // The box content is built from the scroll modifier. The same applier check,
                    // node creation and four bindings then run as for the outer column, before the
                    // content lambda is invoked.
                    val boxContent = `MaterialThemeKt$MaterialTheme$1$1`.write(scrollModifier)
                    if (c.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                        throw IllegalStateException("Invalid applier")
                    }
                    c.`PlaybackStateCompat$CustomAction`()
                    if (c.`MediaSessionCompat$Token`()) {
                        c.read(boxNodeFactory)
                    } else {
                        c.ResultReceiver()
                    }
                    c.read()
                    Intrinsics.checkNotNullParameter(c, "")
                    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                        c, boxPolicy,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
                    )
                    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                        c, boxDensity,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
                    )
                    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                        c, boxLayoutDirection,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
                    )
                    `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                        c, boxViewConfiguration,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
                    )
                    c.RemoteActionCompatParcelizer()
                    Intrinsics.checkNotNullParameter(c, "")
                    boxContent.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(c), c, 0)
                    c.read(2058660585)
                    c.read(-2137368960)
                    // Takes bits 7 to 9 of changed, which belong to holder as the third parameter,
                    // moves them into bits 1 to 3 for Captions' first parameter, and sets 0x40.
                    // For example, changed = 0 gives 0x40, and changed = 0x100 gives 4 | 0x40 =
                    // 0x44.
                    Captions(holder, items, c, ((changed shr 6) and 0xe) or 0x40)
                    // Closes the box: two `MediaBrowserCompat$ItemReceiver` calls, one
                    // AudioAttributesImplApi26Parcelizer call and two more
                    // `MediaBrowserCompat$ItemReceiver` calls. This is the same fixed sequence
                    // every layout in this file ends with, so none of the five can be dropped or
                    // reordered alone.
                    c.`MediaBrowserCompat$ItemReceiver`()
                    c.`MediaBrowserCompat$ItemReceiver`()
                    c.AudioAttributesImplApi26Parcelizer()
                    c.`MediaBrowserCompat$ItemReceiver`()
                    c.`MediaBrowserCompat$ItemReceiver`()
                }
            }
            // The matching closing sequence for the outer column runs on both branches of the test
            // above, so the sections opened before the column always close.
            c.`MediaBrowserCompat$ItemReceiver`()
            c.`MediaBrowserCompat$ItemReceiver`()
            c.AudioAttributesImplApi26Parcelizer()
            c.`MediaBrowserCompat$ItemReceiver`()
            c.`MediaBrowserCompat$ItemReceiver`()
            // c.AudioAttributesImplBaseParcelizer() may return null, and then nothing is
            // registered. Otherwise the lambda re-runs this function with the original arguments
            // and changed or 1. For example, changed = 8 is replayed as 9.
            val restartScope = c.AudioAttributesImplBaseParcelizer()
            if (restartScope != null) {
                restartScope.IconCompatParcelizer { composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Int ->
                    CaptionsBottomSheet(state, bottomSheetState, holder, items, composer, changed or 1)
                }
            }
        }

        /**
         * Draws the sheet's header as a column: a small bar built from the sizes 8.0f, 4.0f and
         * 80.0f, then a box with the title at one alignment and a close icon button at another,
         * then a last element tinted with colors entry 2. Only onClose is compared through c, and
         * only onClose feeds the skip test.
         */
        @JvmStatic
        fun BottomSheetTopBar(
            state: `access$resolveResourceDuration`.IconCompatParcelizer,
            onClose: () -> Unit,
            c: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int
        ) {
            var c = c
            // Same substitution as in the other functions: from here on c is the object returned
            // for this function's key.
            c = c.AudioAttributesCompatParcelizer(1547672355)
            // If bits 4 to 6 of changed are clear, onClose is compared through c: 32 is added when
            // c.read reports true, 16 when it reports false. If they are already set, changed is
            // kept as it is. For example, changed = 8 with no difference gives 24, and changed =
            // 0x28 stays 0x28.
            val dirty = if ((changed and 0x70) == 0) {
                (if (c.read(onClose as Any)) 32 else 16) or changed
            } else {
                changed
            }
            // Mask 0x51 keeps bits 0, 4 and 6. The test equals 16 only when onClose is marked
            // unchanged and bit 0 is clear, and then the whole body is skipped if
            // c.ParcelableVolumeInfo() agrees. For example, dirty 24 gives 16 and may skip, but a
            // replay with changed or 1 gives 25, then 17, so the body always runs on replay.
            if ((dirty and 0x51) == 16 && c.ParcelableVolumeInfo()) {
                c.PlaybackStateCompat()
            } else {
                val tracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                if (tracing != null && tracing.read()) {
                    Intrinsics.checkNotNullParameter(
                        "com.prirero.android.ui.livestream.compose.composables.BottomSheetTopBar (Captions.kt:51)",
                        ""
                    )
                }
                // The colors and strings objects are read from c and cast to
                // `RumRawEvent$LongTaskDropped` and getUplinkKbps. Colors entry 0 tints the bar,
                // the title and the close icon, and the strings object resolves the title text by
                // key.
                val colors = c.IconCompatParcelizer(
                    `RumRawEvent$ResourceDropped`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as `RumRawEvent$LongTaskDropped`
                val strings = c.IconCompatParcelizer(
                    isIdle.AudioAttributesCompatParcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as getUplinkKbps
                // The header column's modifier comes from
                // `VectorConvertersKt$IntOffsetToVector$2`.write. The column is measured with the
                // same arrangement and alignment getters as CaptionsBottomSheet, with flag 0.
                val columnModifier = `VectorConvertersKt$IntOffsetToVector$2`.write(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
                )
                c.read(-483455358)
                val arrangement = `InfiniteTransition$run$1`.AudioAttributesImplBaseParcelizer()
                val measurePolicy = `MutatorMutex$mutate$2`.AudioAttributesCompatParcelizer(
                    arrangement,
                    `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.MediaMetadataCompat(),
                    c,
                    0
                )
                c.read(-1323940314)
                val density = c.IconCompatParcelizer(
                    `SwipeableState$animateInternalToOffset$2`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as `ComposedModifierKt$materialize$1`
                val layoutDirection = c.IconCompatParcelizer(
                    `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as androidx.compose.ui.unit.LayoutDirection
                val viewConfiguration = c.IconCompatParcelizer(
                    `SwipeableState$animateInternalToOffset$2`.RatingCompat() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
                val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                // The content lambda is built from columnModifier. It runs only after the same
                // applier check and the four bindings below, which repeat the outer sheet's order.
                val content = `MaterialThemeKt$MaterialTheme$1$1`.write(columnModifier)
                if (c.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                    throw IllegalStateException("Invalid applier")
                }
                c.`PlaybackStateCompat$CustomAction`()
                if (c.`MediaSessionCompat$Token`()) {
                    c.read(nodeFactory)
                } else {
                    c.ResultReceiver()
                }
                c.read()
                Intrinsics.checkNotNullParameter(c, "")
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, measurePolicy,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, density,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, layoutDirection,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, viewConfiguration,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
                )
                c.RemoteActionCompatParcelizer()
                Intrinsics.checkNotNullParameter(c, "")
                content.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(c), c, 0)
                c.read(2058660585)
                c.read(-1163856341)
                // The same column scope cast as in CaptionsBottomSheet. Here its
                // RemoteActionCompatParcelizer centres the bar using the alignment from
                // `MediaBrowserCompat$CustomActionResultReceiver`().
                val columnScope = `SpringEstimationKt$estimateOverDamped$fnPrime$1`.RemoteActionCompatParcelizer as mapRumEvent
                val handleModifier = `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
                // Drag handle at the top of the sheet
                `InfiniteTransition$run$2`.IconCompatParcelizer(
                    `AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`.AudioAttributesCompatParcelizer(
                        `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(
                            `VectorConvertersKt$IntOffsetToVector$2`.IconCompatParcelizer(
                                `TransitionKt$createTransitionAnimation$1`.write(
                                    columnScope.RemoteActionCompatParcelizer(
                                        handleModifier,
                                        `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`()
                                    ),
                                    `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(8.0f)
                                ),
                                `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(4.0f)
                            ),
                            `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(80.0f)
                        ),
                        colors.IconCompatParcelizer.get(0).RemoteActionCompatParcelizer,
                        `FocusableKt$focusable$2$5$3`.read(50) as `TextFieldScrollKt$textFieldScrollable$2`
                    ),
                    c,
                    0
                )
                // The box holding the title and close button is built from a modifier wrapped with
                // getSimCarrier.AudioAttributesCompatParcelizer(). It opens its own key and node
                // sequence, and that sequence is closed before the last element is drawn.
                val boxModifier = `VectorConvertersKt$IntOffsetToVector$2`.IconCompatParcelizer(
                    `VectorConvertersKt$IntOffsetToVector$2`.write(
                        `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
                    ),
                    getSimCarrier.AudioAttributesCompatParcelizer()
                )
                c.read(733328855)
                val boxPolicy = `InfiniteTransition$run$2`.read(
                    `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$SearchResultReceiver`(),
                    false, c, 0
                )
                c.read(-1323940314)
                val boxDensity = c.IconCompatParcelizer(
                    `SwipeableState$animateInternalToOffset$2`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as `ComposedModifierKt$materialize$1`
                val boxLayoutDirection = c.IconCompatParcelizer(
                    `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as androidx.compose.ui.unit.LayoutDirection
                val boxViewConfiguration = c.IconCompatParcelizer(
                    `SwipeableState$animateInternalToOffset$2`.RatingCompat() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
                val boxNodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                val boxContent = `MaterialThemeKt$MaterialTheme$1$1`.write(boxModifier)
                if (c.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                    throw IllegalStateException("Invalid applier")
                }
                c.`PlaybackStateCompat$CustomAction`()
                if (c.`MediaSessionCompat$Token`()) {
                    c.read(boxNodeFactory)
                } else {
                    c.ResultReceiver()
                }
                c.read()
                Intrinsics.checkNotNullParameter(c, "")
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, boxPolicy,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, boxDensity,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, boxLayoutDirection,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    c, boxViewConfiguration,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
                )
                c.RemoteActionCompatParcelizer()
                Intrinsics.checkNotNullParameter(c, "")
                boxContent.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(c), c, 0)
                c.read(2058660585)
                c.read(-2137368960)
                // The box scope is a static object cast to RepeatMode. Its write method gives the
                // title and the close button each their own alignment inside the box.
                val boxScope = `InfiniteTransitionKt$animateValue$2`.write as RepeatMode
                val titleModifier = boxScope.write(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`,
                    `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.IconCompatParcelizer()
                )
                // Shows the string looked up with the key captions.title, using colors entry 0 and
                // the title modifier. Most other arguments are passed as null, 0 or 0L, and the
                // final int marks which of them are left to the callee.
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
                    strings.RemoteActionCompatParcelizer("captions.title"),
                    titleModifier, colors.IconCompatParcelizer.get(0).RemoteActionCompatParcelizer, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, null, null, c, 0, 0, 65528
                )
                val closeModifier = `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
                // An icon button that calls onClose directly. Its flags move onClose's bits 4 to 6
                // from dirty down to bits 1 to 3 and set 0x6000. For example, dirty 24 gives 3 &
                // 0xe = 2, so 0x6002, and dirty 40 gives 0x6004.
                Orientation.AudioAttributesCompatParcelizer(
                    onClose,
                    boxScope.write(
                        closeModifier,
                        `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.AudioAttributesImplBaseParcelizer()
                    ),
                    false,
                    null,
                    AudioAttributesImplBaseParcelizer.IconCompatParcelizer(c, -1675133838) { composerArg: Any?, changedArg: Any? ->
                        val iconComposer = composerArg as `IntrinsicMeasureBlocks$VerticalMaxHeight$1`
                        // The icon lambda skips drawing when its changed value masked with 0xb
                        // equals 2 and iconComposer.ParcelableVolumeInfo() is true. Any other
                        // value draws the icon.
                        if (((changedArg as Number).toInt() and 0xb) == 2 && iconComposer.ParcelableVolumeInfo()) {
                            iconComposer.PlaybackStateCompat()
                        } else {
                            val iconTracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                            if (iconTracing != null && iconTracing.read()) {
                                Intrinsics.checkNotNullParameter(
                                    "com.prirero.android.ui.livestream.compose.composables.BottomSheetTopBar.<anonymous>.<anonymous>.<anonymous> (Captions.kt:84)",
                                    ""
                                )
                            }
                            // Draws the close drawable with content description "close", tinted
                            // with colors entry 0 and passed to the callee with the flags 56 and
                            // 4.
                            `ScrollExtensionsKt$animateScrollBy$2`.RemoteActionCompatParcelizer(
                                AudioAttributesImplBaseParcelizer.write(R.drawable.close, iconComposer),
                                "close", null, colors.IconCompatParcelizer.get(0).RemoteActionCompatParcelizer, iconComposer,
                                56, 4
                            )
                        }
                    } as Function2<`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit>,
                    c, ((dirty shr 3) and 0xe) or 0x6000, 12
                )
                // Closes the title box. The next call is the last element of the header column, so
                // it is placed below the box and not inside it.
                c.`MediaBrowserCompat$ItemReceiver`()
                c.`MediaBrowserCompat$ItemReceiver`()
                c.AudioAttributesImplApi26Parcelizer()
                c.`MediaBrowserCompat$ItemReceiver`()
                c.`MediaBrowserCompat$ItemReceiver`()
                // Uses colors entry 2 and the value 0.5f wrapped by the same helper as the bar's
                // sizes, then the header column is closed.
                `DraggableKt$draggable$$inlined$debugInspectorInfo$1`.AudioAttributesCompatParcelizer(
                    null,
                    colors.IconCompatParcelizer.get(2).RemoteActionCompatParcelizer,
                    `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(0.5f), 0.0f, c, 384, 9
                )
                c.`MediaBrowserCompat$ItemReceiver`()
                c.`MediaBrowserCompat$ItemReceiver`()
                c.AudioAttributesImplApi26Parcelizer()
                c.`MediaBrowserCompat$ItemReceiver`()
                c.`MediaBrowserCompat$ItemReceiver`()
            }
            // The same restart registration as the other functions: on replay bit 0 of changed is
            // set and onClose is compared through c again.
            val restartScope = c.AudioAttributesImplBaseParcelizer()
            if (restartScope != null) {
                restartScope.IconCompatParcelizer { composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Int ->
                    BottomSheetTopBar(state, onClose, composer, changed or 1)
                }
            }
        }

        /**
         * Lists the caption choices in a column: first an off button that is checked while
         * captions are off, then one button per track in items, in iteration order. The off action
         * and the select action are each stored through c and rebuilt only when holder changes. If
         * items is empty, only the off button appears.
         */
        @JvmStatic
        fun Captions(
            holder: `RumRawEvent$WaitForResourceTiming`,
            items: List<onFling>,
            c: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int
        ) {
            var c = c
            c = c.AudioAttributesCompatParcelizer(169692466)
            val tracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (tracing != null && tracing.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.composables.Captions (Captions.kt:100)",
                    ""
                )
            }
            // The off action is stored through c and rebuilt only when c.read(holder) is true or
            // nothing has been stored yet, so the click lambda that wraps it keeps a stable input.
            c.read(1157296644)
            val holderChanged = c.read(holder)
            var disableAction = c.`MediaSessionCompat$QueueItem`()
            if (holderChanged || disableAction === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                // Writes false to holder's captions flag, then takes the player from
                // AudioAttributesImplBaseParcelizer.read() and rebuilds its track-selection
                // parameters with the type-3 overrides cleared. The flag is written first, so it
                // changes even if reading the player throws.
                disableAction = {
                    holder.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.write(false)
                    val player: ExoPlayer = AudioAttributesImplBaseParcelizer.read().RemoteActionCompatParcelizer
                    // 3 is the text track type
                    player.setTrackSelectionParameters(
                        player.getTrackSelectionParameters().buildUpon()
                            .clearOverridesOfType(3).build()
                    )
                }
                c.write(disableAction)
            }
            c.`MediaBrowserCompat$ItemReceiver`()
            val onDisable = disableAction as () -> Unit
            c.read(1157296644)
            val holderChangedForSelect = c.read(holder)
            var selectAction = c.`MediaSessionCompat$QueueItem`()
            if (holderChangedForSelect || selectAction === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                // Selecting a track writes true to holder's captions flag and then passes the
                // track to AudioAttributesImplBaseParcelizer.read().RemoteActionCompatParcelizer.
                // It is stored through c under the same holder check as the off action.
                selectAction = { track: onFling ->
                    holder.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.write(true)
                    AudioAttributesImplBaseParcelizer.read().RemoteActionCompatParcelizer(track)
                }
                c.write(selectAction)
            }
            c.`MediaBrowserCompat$ItemReceiver`()
            val onSelect = selectAction as (onFling) -> Unit
            // The list column uses the same arrangement and alignment getters and flag 0 as the
            // header, then the shared node sequence.
            c.read(-483455358)
            val columnModifier = `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`
            val arrangement = `InfiniteTransition$run$1`.AudioAttributesImplBaseParcelizer()
            val measurePolicy = `MutatorMutex$mutate$2`.AudioAttributesCompatParcelizer(
                arrangement,
                `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.MediaMetadataCompat(),
                c,
                0
            )
            c.read(-1323940314)
            val density = c.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as `ComposedModifierKt$materialize$1`
            val layoutDirection = c.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as androidx.compose.ui.unit.LayoutDirection
            val viewConfiguration = c.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.RatingCompat() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
            val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
            val content = `MaterialThemeKt$MaterialTheme$1$1`.write(columnModifier)
            if (c.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                throw IllegalStateException("Invalid applier")
            }
            c.`PlaybackStateCompat$CustomAction`()
            if (c.`MediaSessionCompat$Token`()) {
                c.read(nodeFactory)
            } else {
                c.ResultReceiver()
            }
            c.read()
            Intrinsics.checkNotNullParameter(c, "")
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, measurePolicy,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, density,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, layoutDirection,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                c, viewConfiguration,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
            )
            c.RemoteActionCompatParcelizer()
            Intrinsics.checkNotNullParameter(c, "")
            content.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(c), c, 0)
            c.read(2058660585)
            c.read(-1163856341)
            // The label of the off button is resolved with the key captions.disable through the
            // strings object read from c. Looking it up inside the column keeps it current on
            // every pass.
            val disableLabel = (c.IconCompatParcelizer(
                isIdle.AudioAttributesCompatParcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
            ) as getUplinkKbps).RemoteActionCompatParcelizer("captions.disable")
            // The captions flag is cast to SizeMode, and the value its
            // RemoteActionCompatParcelizer() returns is cast to Boolean. Any other type throws
            // ClassCastException. It is read once here, but read again for each track below.
            val captionsEnabled = (holder.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver` as SizeMode)
                .RemoteActionCompatParcelizer() as Boolean
            c.read(1157296644)
            // The click wrapper around onDisable is stored through c and rebuilt only when
            // onDisable changes. It only turns captions off and, unlike a track click, leaves
            // holder.`MediaSessionCompat$ResultReceiverWrapper` untouched, so the sheet's close
            // flag stays as it was.
            val disableChanged = c.read(onDisable as Any)
            var disableClick = c.`MediaSessionCompat$QueueItem`()
            if (disableChanged || disableClick === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                disableClick = {
                    onDisable.invoke()
                }
                c.write(disableClick)
            }
            c.`MediaBrowserCompat$ItemReceiver`()
            // The off button is selected exactly when captions are off. For example, a captions
            // flag of false shows its check mark, and true hides it.
            CaptionButton(disableLabel, !captionsEnabled, disableClick as () -> Unit, c, 0)
            // A plain iterator walk: one CaptionButton per track in list order. The click lambda
            // for each track is built fresh on every pass and is not stored through c.
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val track = iterator.next()
                // The label is track.RemoteActionCompatParcelizer if it is non-null, otherwise
                // track.read, otherwise an empty string. For example, null and "English" gives
                // "English", and null and null gives "".
                val label = track.RemoteActionCompatParcelizer ?: track.read ?: ""
                // A track shows as selected only when captions are on and the track's own
                // AudioAttributesCompatParcelizer flag is true. With captions off, no track is
                // checked even if its flag is set.
                CaptionButton(
                    label,
                    (holder.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver` as SizeMode)
                        .RemoteActionCompatParcelizer() as Boolean && track.AudioAttributesCompatParcelizer,
                    {
                        // The track is selected first, then
                        // holder.`MediaSessionCompat$ResultReceiverWrapper` is set to false, so
                        // choosing a track also closes the sheet through the same field as the
                        // close icon.
                        onSelect.invoke(track)
                        holder.`MediaSessionCompat$ResultReceiverWrapper`.write(false)
                    },
                    c,
                    0
                )
            }
            c.`MediaBrowserCompat$ItemReceiver`()
            c.`MediaBrowserCompat$ItemReceiver`()
            c.AudioAttributesImplApi26Parcelizer()
            c.`MediaBrowserCompat$ItemReceiver`()
            c.`MediaBrowserCompat$ItemReceiver`()
            // If c returns no restart object, nothing is registered. Otherwise a replay calls
            // Captions with the same holder and items and bit 0 of changed set.
            val restartScope = c.AudioAttributesImplBaseParcelizer()
            if (restartScope != null) {
                restartScope.IconCompatParcelizer { composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Int ->
                    Captions(holder, items, composer, changed or 1)
                }
            }
        }

        /**
         * One row button: an optional check icon inside a box, followed by the label filling the
         * rest of the row. The button receives !selected as its third argument, so its input
         * differs from the state that draws the check mark. label, selected and onClick each get a
         * two-bit field in dirty, and the body is skipped only when all three fields are marked
         * unchanged.
         */
        @JvmStatic
        fun CaptionButton(
            label: String,
            selected: Boolean,
            onClick: () -> Unit,
            c: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int
        ) {
            var c = c
            c = c.AudioAttributesCompatParcelizer(-31121006)
            // Field for label in bits 1 to 3: if the caller left it clear, c.read(label) sets 4
            // when it reports a difference and 2 when it does not. For example, changed = 0 with
            // an unchanged label gives dirty = 2.
            var dirty = if ((changed and 0xe) == 0) {
                (if (c.read(label)) 4 else 2) or changed
            } else {
                changed
            }
            // Field for selected in bits 4 to 6 (32 or 16) and field for onClick in bits 7 to 9
            // (256 or 128). Each is filled only if the caller left it clear. With all three
            // unchanged, dirty = 2 + 16 + 128 = 146.
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (c.RemoteActionCompatParcelizer(selected)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (c.read(onClick as Any)) 256 else 128)
            }
            // 0x2db keeps bits 0, 1, 3, 4, 6, 7 and 9. The masked value equals 146 only when the
            // three fields hold 2, 16 and 128 and bits 0, 3, 6 and 9 are clear. A replay with
            // changed or 1 therefore always draws the button.
            if ((dirty and 0x2db) == 146 && c.ParcelableVolumeInfo()) {
                c.PlaybackStateCompat()
            } else {
                val tracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                if (tracing != null && tracing.read()) {
                    Intrinsics.checkNotNullParameter(
                        "com.prirero.android.ui.livestream.compose.composables.CaptionButton (Captions.kt:127)",
                        ""
                    )
                }
                // The padding is built from 0.0f, 0.0f and 3. The background and disabled
                // background below come from the same call, so both states share one background.
                val padding: validateContextAttributes = `TransitionKt$createTransitionAnimation$1`.write(0.0f, 0.0f, 3)
                val backgroundColor = `TextFieldKeyInput$process$2$2`.write()
                val disabledBackgroundColor = `TextFieldKeyInput$process$2$2`.write()
                val buttonDirty = dirty
                // The button takes onClick, !selected and a colors object that uses colors entry 0
                // for both content colors. The row lambda is its content. Its flags move onClick's
                // bits 7 to 9 down to bits 1 to 3 and OR in 0x36006000; for example, dirty 146
                // gives 2 | 0x36006000.
                `DragGestureDetectorKt$detectDragGestures$5$1$2`.RemoteActionCompatParcelizer(
                    onClick, null, !selected, null, null,
                    null, null,
                    `DragGestureDetectorKt$awaitLongPressOrCancellation$2`.write(
                        backgroundColor,
                        (c.IconCompatParcelizer(
                            `RumRawEvent$ResourceDropped`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                        ) as `RumRawEvent$LongTaskDropped`).IconCompatParcelizer.get(0).RemoteActionCompatParcelizer,
                        disabledBackgroundColor,
                        (c.IconCompatParcelizer(
                            `RumRawEvent$ResourceDropped`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                        ) as `RumRawEvent$LongTaskDropped`).IconCompatParcelizer.get(0).RemoteActionCompatParcelizer,
                        c, 33158, 0
                    ),
                    padding,
                    AudioAttributesImplBaseParcelizer.IconCompatParcelizer(c, -1646925438) { rowScopeArg: Any?, composerArg: Any?, changedArg: Any? ->
                        val rowScope = rowScopeArg as `SnackbarHostKt$FadeInFadeOutWithScale$1$1$1`.IconCompatParcelizer
                        val rowComposer = composerArg as `IntrinsicMeasureBlocks$VerticalMaxHeight$1`
                        val rowChanged = (changedArg as Number).toInt()
                        // If bits 1 to 3 of rowChanged are clear, the scope is compared through
                        // rowComposer, adding 4 or 2. The row is skipped only when the result
                        // masked with 0x5b equals 18 and rowComposer.ParcelableVolumeInfo() is
                        // true. For example, rowChanged 0 with no difference gives 2, which does
                        // not equal 18, so the row is drawn.
                        if (((if ((rowChanged and 0xe) == 0) rowChanged or (if (rowComposer.read(rowScope)) 4 else 2) else rowChanged) and 0x5b) == 18
                            && rowComposer.ParcelableVolumeInfo()
                        ) {
                            rowComposer.PlaybackStateCompat()
                        } else {
                            val rowTracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                            if (rowTracing != null && rowTracing.read()) {
                                Intrinsics.checkNotNullParameter(
                                    "com.prirero.android.ui.livestream.compose.composables.CaptionButton.<anonymous> (Captions.kt:143)",
                                    ""
                                )
                            }
                            // A fixed-size box built by applying
                            // getSimCarrier.AudioAttributesCompatParcelizer() twice. It takes the
                            // same space whether or not the check icon is drawn, so labels stay
                            // aligned across rows.
                            val iconBoxModifier = `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(
                                `VectorConvertersKt$IntOffsetToVector$2`.IconCompatParcelizer(
                                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`,
                                    getSimCarrier.AudioAttributesCompatParcelizer()
                                ),
                                getSimCarrier.AudioAttributesCompatParcelizer()
                            )
                            val centerAlignment: `BasicTextKt$BasicText$6` =
                                `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.IconCompatParcelizer()
                            rowComposer.read(733328855)
                            // The box's policy uses the centre alignment from
                            // IconCompatParcelizer() and flag 6. It runs the same node sequence as
                            // the other boxes, but against rowComposer.
                            val boxPolicy = `InfiniteTransition$run$2`.read(centerAlignment, false, rowComposer, 6)
                            rowComposer.read(-1323940314)
                            val density = rowComposer.IconCompatParcelizer(
                                `SwipeableState$animateInternalToOffset$2`.write() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                            ) as `ComposedModifierKt$materialize$1`
                            val layoutDirection = rowComposer.IconCompatParcelizer(
                                `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                            ) as androidx.compose.ui.unit.LayoutDirection
                            val viewConfiguration = rowComposer.IconCompatParcelizer(
                                `SwipeableState$animateInternalToOffset$2`.RatingCompat() as `IntrinsicMeasureBlocks$VerticalMinHeight$1`
                            ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
                            val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                            val boxContent = `MaterialThemeKt$MaterialTheme$1$1`.write(iconBoxModifier)
                            if (rowComposer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                                throw IllegalStateException("Invalid applier")
                            }
                            rowComposer.`PlaybackStateCompat$CustomAction`()
                            if (rowComposer.`MediaSessionCompat$Token`()) {
                                rowComposer.read(nodeFactory)
                            } else {
                                rowComposer.ResultReceiver()
                            }
                            rowComposer.read()
                            Intrinsics.checkNotNullParameter(rowComposer, "")
                            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                                rowComposer, boxPolicy,
                                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
                            )
                            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                                rowComposer, density,
                                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
                            )
                            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                                rowComposer, layoutDirection,
                                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
                            )
                            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                                rowComposer, viewConfiguration,
                                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
                            )
                            rowComposer.RemoteActionCompatParcelizer()
                            Intrinsics.checkNotNullParameter(rowComposer, "")
                            boxContent.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(rowComposer), rowComposer, 0)
                            rowComposer.read(2058660585)
                            rowComposer.read(-2137368960)
                            rowComposer.read(1923943920)
                            // The check drawable, with content description "selected", is drawn
                            // only while selected is true. It sits inside its own keyed section,
                            // so toggling selected changes only that section.
                            if (selected) {
                                `ScrollExtensionsKt$animateScrollBy$2`.RemoteActionCompatParcelizer(
                                    AudioAttributesImplBaseParcelizer.write(R.drawable.check, rowComposer),
                                    "selected", null, 0L, rowComposer, 56, 12
                                )
                            }
                            rowComposer.`MediaBrowserCompat$ItemReceiver`()
                            rowComposer.`MediaBrowserCompat$ItemReceiver`()
                            rowComposer.`MediaBrowserCompat$ItemReceiver`()
                            rowComposer.AudioAttributesImplApi26Parcelizer()
                            rowComposer.`MediaBrowserCompat$ItemReceiver`()
                            rowComposer.`MediaBrowserCompat$ItemReceiver`()
                            // The text modifier comes from the row scope with 1.0f and true, the
                            // same arguments the sheet uses for its scrolling area, so the label
                            // takes the width left after the icon box.
                            val textModifier = rowScope.AudioAttributesCompatParcelizer(
                                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver` as `BasicTextKt$selectionIdSaver$1`,
                                1.0f,
                                true
                            )
                            // buttonDirty and 0xe passes only label's field from the outer dirty.
                            // For example, with an unchanged label the text receives 2.
                            `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
                                label, textModifier, 0L, 0L, null, null, null,
                                0L, null, null, 0L, 0, false, 0, null, null, rowComposer, buttonDirty and 0xe, 0, 65532
                            )
                        }
                    } as Function3<`SnackbarHostKt$FadeInFadeOutWithScale$1$1$1`.IconCompatParcelizer, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit>,
                    c, ((dirty shr 6) and 0xe) or 0x36006000, 106
                )
            }
            // The restart lambda passes label, selected and onClick again with bit 0 of changed
            // set, which forces the body to run as the skip test above shows.
            val restartScope = c.AudioAttributesImplBaseParcelizer()
            if (restartScope != null) {
                restartScope.IconCompatParcelizer { composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Int ->
                    CaptionButton(label, selected, onClick, composer, changed or 1)
                }
            }
        }
    }

    /**
     * Removes every pending post of this runnable from the main-looper handler. A runnable that
     * was never posted leaves the queue unchanged.
     */
    override fun read(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    /**
     * The delay comes first here but second in Handler.postDelayed, and it is in milliseconds. A
     * delay of 0 runs the runnable the next time the main looper reaches it. The same runnable
     * instance must be passed to read to cancel it.
     */
    override fun AudioAttributesCompatParcelizer(delay: Long, runnable: Runnable) {
        handler.postDelayed(runnable, delay)
    }

    /**
     * The handler is built from the main Looper, so every runnable posted through this class runs
     * on the main thread. It is initialised when the instance is constructed, before either
     * override can be called.
     */
    private val handler: Handler = `LayoutNodeLayoutDelegate$MeasurePassDelegate$remeasure$1`.write(Looper.getMainLooper())
}
