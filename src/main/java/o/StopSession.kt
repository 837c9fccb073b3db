/*
 * Builds a live-stream viewer list and its rows through a composer object, and also holds two
 * helpers that work on an image request object. ViewersList resolves its modifier and sets up a
 * layout node. It then emits either a lazy list keyed by each participant's pid, whose items call
 * ViewerRow, or a single empty-state text when the viewer list is empty. ViewerRow works out which
 * of its four arguments changed, skips its body when none did, and otherwise draws a clickable row
 * with an avatar and a column of two texts. Both composing functions end by registering a lambda
 * that calls them again with the same arguments and bit 0 of changed set, while createErrorResult
 * and isHardwareConfigAllowed stand alone.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.ui.unit.LayoutDirection
import coil.request.NullRequestDataException
import coil.size.Scale
import com.prirero.android.ui.livestream.model.Participant
import kotlin.jvm.internal.Intrinsics

/**
 * Keeps dispatcher and stateHolder exactly as passed; parcelizer is not stored and is only used
 * once, to build observer.
 */
class StopSession(
    @JvmField val dispatcher: dispatchFragmentsOnCreateView,
    @JvmField val stateHolder: `PausingDispatcherKt$whenStateAtLeast$2`,
    parcelizer: PlaybackStateCompat.AudioAttributesCompatParcelizer
) {

    /**
     * Derived once from parcelizer when the object is constructed; as a val it never changes
     * afterwards, so a different observer needs a new instance.
     */
    @JvmField
    val observer: `LiveData$LifecycleBoundObserver` =
        `LifecycleCoroutineScopeImpl$register$1`.IconCompatParcelizer(parcelizer)

    companion object {
        // changed and defaults are bitmasks. Bit 0 of defaults means the default modifier is used,
        // and bits 1-3 of changed carry the caller's change state for modifier. Nothing is
        // returned; all output goes through the composer.
        @JvmStatic
        fun ViewersList(
            modifier: `BasicTextKt$selectionIdSaver$1`?,
            viewersState: RumResourceScope,
            useInitials: Boolean,
            onViewerClick: (String) -> Unit,
            parentComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int,
            defaults: Int
        ) {
            // All later calls use this returned composer, not parentComposer; the re-call lambda
            // at the end receives its own composer instead.
            val composer = parentComposer.AudioAttributesCompatParcelizer(648790153)
            // With defaults bit 0 set (for example defaults = 1), the passed modifier is ignored
            // even when non-null and a default is built. Otherwise a null modifier passes through
            // unchanged.
            val resolvedModifier = if ((defaults and 1) != 0) {
                `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`)
            } else {
                modifier
            }
            // The marker is reached only when the tracer exists and read() returns true.
            // checkNotNullParameter does nothing for a non-null string, so this only marks the
            // spot and has no effect on layout.
            val tracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (tracer != null && tracer.read()) {
                // Trace marker for this composable
                Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.ViewersList (Viewers.kt:33)", "")
            }
            // translator and colors are read before any layout node is opened, so the empty-state
            // branch further down can use both.
            val translator: getUplinkKbps = composer.IconCompatParcelizer(isIdle.AudioAttributesCompatParcelizer())
            val colors: `RumRawEvent$LongTaskDropped` = composer.IconCompatParcelizer(`RumRawEvent$ResourceDropped`.write())
            // listState is created on every run but is handed only to the lazy list in the
            // non-empty branch.
            val listState = `BorderKt$border$2$1`.IconCompatParcelizer(composer)
            // Keeps bits 1-3 of changed, the modifier slot. For example, changed = 0b0101 gives 4.
            // The same value is passed on as the lazy list's change flags.
            val modifierChanged = changed and 0xe
            composer.read(733328855)
            val alignment = `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$SearchResultReceiver`()
            val alignmentChanged = modifierChanged shr 3
            val boxPolicy = `InfiniteTransition$run$2`.read(alignment, false, composer,
                (alignmentChanged and 0xe) or (alignmentChanged and 0x70))
            composer.read(-1323940314)
            val density: `ComposedModifierKt$materialize$1` = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write())
            val layoutDirection: LayoutDirection = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer())
            val viewConfiguration: `TextFieldImplKt$CommonDecorationBox$3$1$1` = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.RatingCompat())
            val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
            val materialized = `MaterialThemeKt$MaterialTheme$1$1`.write(resolvedModifier)
            val contentChanged = ((((modifierChanged shl 3) and 0x70) shl 9) and 0x1c00) or 6
            // The node step requires the composer's applier to be of exactly this type; any other
            // type stops composition with IllegalStateException before a node is made.
            if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                throw IllegalStateException("Invalid applier".toString())
            }
            composer.`PlaybackStateCompat$CustomAction`()
            // One branch hands nodeFactory to the composer and the other calls ResultReceiver
            // without it, so nodeFactory is used only on the first path.
            if (composer.`MediaSessionCompat$Token`()) {
                composer.read(nodeFactory)
            } else {
                composer.ResultReceiver()
            }
            composer.read()
            // The four setter calls store policy, density, layout direction and view configuration
            // on the node in this fixed order, each paired with its own setter.
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, boxPolicy,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer())
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, density,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer())
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, layoutDirection,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read())
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, viewConfiguration,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer())
            composer.RemoteActionCompatParcelizer()
            // materialized was built from resolvedModifier, so the modifier chosen at the top is
            // the one applied to this node.
            materialized.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, (contentChanged shr 3) and 0x70)
            composer.read(2058660585)
            composer.read(-2137368960)
            val finalModifier: `BasicTextKt$selectionIdSaver$1`?
            if ((((contentChanged shr 9) and 0xe and 0xb) == 2) && composer.ParcelableVolumeInfo()) {
                composer.PlaybackStateCompat()
                finalModifier = resolvedModifier
            } else if (((((modifierChanged shr 6) and 0x70) or 6) and 0x51) == 16 && composer.ParcelableVolumeInfo()) {
                composer.PlaybackStateCompat()
                finalModifier = resolvedModifier
            } else if (!viewersState.read.isEmpty()) {
                // Non-empty list: each viewer becomes one lazy item. The lambda reads
                // viewersState.read when the list scope runs it, so the items follow the list at
                // that moment.
                composer.read(-1727655001)
                finalModifier = resolvedModifier
                `IncompatibleComposeRuntimeVersionException`.write(finalModifier, listState, null, false,
                    null, null, null, false,
                    { listScope: `BackgroundKt$background_bw27NRU$$inlined$debugInspectorInfo$1` ->
                        val participants = viewersState.read
                        // Items are identified by pid, and duplicate pids are not filtered here.
                        // The content type is always null.
                        val participantKey: ((Participant) -> Any)? = { participant -> participant.pid }
                        val participantContentType: (Participant) -> Any? = { null }
                        // itemCount and both index lambdas use the same participants snapshot, so
                        // index i always maps to participants[i] for i from 0 to itemCount - 1.
                        val itemCount = participants.size
                        val keyAtIndex = if (participantKey != null) {
                            { index: Int -> participantKey(participants[index]) }
                        } else {
                            null
                        }
                        val contentTypeAtIndex = { index: Int -> participantContentType(participants[index]) }
                        // Each item calls ViewerRow with changed 0 and defaults 1. The row
                        // therefore builds its own default modifier and compares every other
                        // argument itself.
                        val itemContent = { _: Any?, index: Int, itemComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Int ->
                            ViewerRow(null, participants[index], useInitials, onViewerClick, itemComposer, 0, 1)
                        }
                        val itemLambda = `LazySaveableStateHolder$Companion$saver$2`(-632812321, true)
                        itemLambda.AudioAttributesCompatParcelizer(itemContent)
                        // The count and the key, content-type and item lambdas all go to the list
                        // scope in a single call.
                        listScope.RemoteActionCompatParcelizer(itemCount, keyAtIndex, contentTypeAtIndex, itemLambda)
                    }, composer, modifierChanged, 252)
                composer.`MediaBrowserCompat$ItemReceiver`()
            } else {
                // Empty list: a single text with 32 padding takes the place of the lazy list.
                composer.read(-1727655287)
                val paddedModifier = `TransitionKt$createTransitionAnimation$1`.write(resolvedModifier,
                    `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(32.0f))
                // The message is looked up by key through translator rather than written inline.
                val emptyText = translator.RemoteActionCompatParcelizer("live-stream.who_is_watching.empty")
                // Uses the first color entry, the same one ViewerRow uses for titles.
                val textColor = colors.IconCompatParcelizer[0].RemoteActionCompatParcelizer
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(emptyText, paddedModifier, textColor, 0L, null, null, null, 0L, null,
                    `SnapshotStateObserver$applyObserver$1`.AudioAttributesCompatParcelizer(`SnapshotStateObserver$applyObserver$1`.read()),
                    0L, 0, false, 0, null, null, composer, 0, 0, 65016)
                composer.`MediaBrowserCompat$ItemReceiver`()
                finalModifier = resolvedModifier
            }
            // These closing calls mirror, in reverse order, the opening calls made above. Adding
            // or removing a layout level means changing both sides.
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.AudioAttributesImplApi26Parcelizer()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()
            // scopeUpdater may be null, and then no re-call is registered. The lambda forwards
            // finalModifier rather than modifier, so a default-built modifier is reused, and it
            // sets bit 0 of changed.
            val scopeUpdater = composer.AudioAttributesImplBaseParcelizer()
            scopeUpdater?.IconCompatParcelizer { nextComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Any? ->
                ViewersList(finalModifier, viewersState, useInitials, onViewerClick, nextComposer, changed or 1, defaults)
            }
        }

        // Follows the same conventions as ViewersList. Here bits 0-3 of defaults cover modifier,
        // participant, useInitials and onClick, in that order.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun ViewerRow(
            modifier: `BasicTextKt$selectionIdSaver$1`?,
            participant: Participant,
            useInitials: Boolean,
            onClick: (String) -> Unit,
            parentComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int,
            defaults: Int
        ) {
            val composer = parentComposer.AudioAttributesCompatParcelizer(-1296953428)
            val modifierDefault = defaults and 1
            // dirty collects one 3-bit slot per argument above bit 0. For each argument, a
            // defaults bit forces 0b110, and a slot already set in changed is kept. Otherwise the
            // composer compares the value and writes 0b100 when it changed or 0b010 when it is the
            // same.
            var dirty: Int
            var rowModifier: `BasicTextKt$selectionIdSaver$1`? = modifier
            if (modifierDefault != 0) {
                dirty = changed or 6
            } else if ((changed and 0xe) == 0) {
                // Example: with changed = 0, an unchanged modifier gives dirty = 2 and a changed
                // one gives dirty = 4.
                dirty = (if (composer.read(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((defaults and 2) != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                // The participant slot is bits 4-6: 16 when the same, 32 when changed, and 0x30
                // when defaulted.
                dirty = dirty or (if (composer.read(participant)) 32 else 16)
            }
            if ((defaults and 4) != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x380) == 0) {
                // The useInitials slot is bits 7-9: 128 when the same, 256 when changed.
                dirty = dirty or (if (composer.RemoteActionCompatParcelizer(useInitials)) 256 else 128)
            }
            if ((defaults and 8) != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                // The onClick slot is bits 10-12: 1024 when the same, 2048 when changed.
                dirty = dirty or (if (composer.read(onClick)) 2048 else 1024)
            }
            // 0x16db keeps bit 0 plus the lowest and highest bit of each slot, and 1170 = 2 + 16 +
            // 128 + 1024 means every slot is "same" with bit 0 clear. A defaulted slot (0b110)
            // masks to its "same" value. Any changed slot, or the re-call's bit 0 (1170 becomes
            // 1171), fails the test, so the body runs. Skipping also needs ParcelableVolumeInfo()
            // to return true.
            if ((dirty and 0x16db) == 1170 && composer.ParcelableVolumeInfo()) {
                composer.PlaybackStateCompat()
            } else {
                // The default modifier is built only on the drawing path. On the skip path
                // rowModifier stays as passed, and the re-call lambda forwards it in that state.
                if (modifierDefault != 0) {
                    rowModifier = `VectorConvertersKt$IntOffsetToVector$2`.write(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`)
                }
                val tracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                if (tracer != null && tracer.read()) {
                    // Trace marker for this composable
                    Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.ViewerRow (Viewers.kt:66)", "")
                }
                val colors: `RumRawEvent$LongTaskDropped` = composer.IconCompatParcelizer(`RumRawEvent$ResourceDropped`.write())
                // The 8 padding wraps the whole row before the click modifier is added around it.
                val paddedModifier = `TransitionKt$createTransitionAnimation$1`.write(rowModifier,
                    `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(8.0f))
                composer.read(511388516)
                val onClickChanged = composer.read(onClick)
                val participantChanged = composer.read(participant)
                // The remembered slot keeps the click lambda across runs; comparing it with the
                // sentinel detects the first run.
                var clickAction: Any? = composer.`MediaSessionCompat$QueueItem`()
                // Rebuild the click handler when its inputs changed or nothing is remembered yet
                if ((onClickChanged or participantChanged) || clickAction === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                    // The lambda captures participant, which is why a participant change forces a
                    // rebuild above. Only pid reaches onClick.
                    val action: () -> Unit = { onClick(participant.pid) }
                    clickAction = action
                    composer.write(clickAction)
                }
                composer.`MediaBrowserCompat$ItemReceiver`()
                // The unchecked cast relies on the remembered slot holding the () -> Unit lambda
                // written above.
                val clickableModifier = `AnimatedVisibilityKt$AnimatedEnterExitImpl$2`.write(paddedModifier, false, null,
                    null, clickAction as () -> Unit, 7)
                composer.read(693286680)
                val horizontalArrangement = `InfiniteTransition$run$1`.RemoteActionCompatParcelizer()
                val rowPolicy = `VectorConvertersKt$DpToVector$2`.write(horizontalArrangement,
                    `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.MediaDescriptionCompat(), composer, 0)
                composer.read(-1323940314)
                val rowDensity: `ComposedModifierKt$materialize$1` = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write())
                val rowLayoutDirection: LayoutDirection = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer())
                val rowViewConfiguration: `TextFieldImplKt$CommonDecorationBox$3$1$1` = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.RatingCompat())
                val rowNodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                val rowMaterialized = `MaterialThemeKt$MaterialTheme$1$1`.write(clickableModifier)
                // This is the same applier check as in ViewersList, here for the row node.
                if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                    throw IllegalStateException("Invalid applier".toString())
                }
                composer.`PlaybackStateCompat$CustomAction`()
                if (composer.`MediaSessionCompat$Token`()) {
                    composer.read(rowNodeFactory)
                } else {
                    composer.ResultReceiver()
                }
                composer.read()
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, rowPolicy,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, rowDensity,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, rowLayoutDirection,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, rowViewConfiguration,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer())
                composer.RemoteActionCompatParcelizer()
                rowMaterialized.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, 0)
                composer.read(2058660585)
                composer.read(-678309503)
                // rowScope is used for the avatar's alignment and for the text column's modifier.
                val rowScope: `SnackbarHostKt$FadeInFadeOutWithScale$1$1$1`.IconCompatParcelizer = `VectorConvertersKt$FloatToVector$1`.IconCompatParcelizer
                // With useInitials the avatar is drawn locally from participant data. Otherwise an
                // image request for a fixed placeholder path is drawn.
                if (useInitials) {
                    composer.read(1606838340)
                    composer.read(-492369756)
                    // The avatar is remembered once per row. The check tests only for the
                    // sentinel, so a later participant change does not rebuild it.
                    var avatar: Any? = composer.`MediaSessionCompat$QueueItem`()
                    if (avatar === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                        // Avatar drawn from the participant's name, or from the pid hash when there is no name
                        val initials = `RumRawEvent$UpdateViewLoadingTime`.write(if (participant.participant
                                != null) `RumRawEvent$UpdateViewLoadingTime`.write(participant.participant)
                            else `RumRawEvent$UpdateViewLoadingTime`.write(participant.pid.hashCode()),
                            `RumRawEvent$UpdateViewLoadingTime`.IconCompatParcelizer(participant.pid.hashCode()))
                        // The bitmap side is density × 32 truncated to Int; for example, density
                        // 2.625 gives 84 px square. Resources.getSystem() supplies the system
                        // display metrics, not the context's. The cast throws ClassCastException
                        // if initials is not a Drawable.
                        val bitmap = AudioAttributesImplBaseParcelizer.RemoteActionCompatParcelizer(initials as Drawable,
                            (Resources.getSystem().displayMetrics.density * 32.0f).toInt(),
                            (Resources.getSystem().displayMetrics.density * 32.0f).toInt(), null, 4)
                        // Wrapped once and written to the slot, so later runs reuse the same
                        // bitmap instead of drawing it again.
                        avatar = `TextController$coreModifiers$1`(bitmap)
                        composer.write(avatar)
                    }
                    composer.`MediaBrowserCompat$ItemReceiver`()
                    val avatarImage = avatar as `TextFieldKeyInput$process$2$4`
                    // The 32 size here matches the bitmap's dp base above. The image is aligned
                    // through rowScope and given an empty description.
                    val avatarModifier = `VectorConvertersKt$IntOffsetToVector$2`.write(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                        `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(32.0f))
                    `ColorVectorConverterKt$ColorToVector$1$2`.RemoteActionCompatParcelizer(avatarImage, "",
                        rowScope.RemoteActionCompatParcelizer(avatarModifier,
                            `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.AudioAttributesImplApi26Parcelizer()),
                        composer, 56)
                    composer.`MediaBrowserCompat$ItemReceiver`()
                } else {
                    composer.read(1606838767)
                    // The same placeholder path is used for every participant in this branch; no
                    // participant data enters the request.
                    val placeholderUrl = GesturesListener.write("icon.nophoto/file.png", null, false, 6, null)
                    composer.read(309201794)
                    // The context is read from the composer, so the request builder is tied to the
                    // current composition's context.
                    val context: Context = composer.IconCompatParcelizer(`SwipeableKt$PreUpPostDownNestedScrollConnection$1$onPreFling$1`.AudioAttributesCompatParcelizer())
                    val requestBuilder = setColumnOrderPreserved.read(context)
                    requestBuilder.AudioAttributesCompatParcelizer = placeholderUrl
                    requestBuilder.`MediaSessionCompat$QueueItem` = AudioAttributesImplBaseParcelizer.write(arrayOf<`Lifecycle$Event`>(`EmittedSource$dispose$1`()).toList())
                    // Coil's Scale.FILL scales the image until both sides cover the target size,
                    // so the image may be cropped rather than letterboxed.
                    requestBuilder.`MediaBrowserCompat$MediaItem` = Scale.FILL
                    requestBuilder.read(`BlockRunner$maybeRun$1`.read)
                    // The builder is turned into a request only after all its fields are set; the
                    // painter is obtained from that request and the composer.
                    val painter = AudioAttributesImplBaseParcelizer.read(requestBuilder.write(), composer)
                    composer.`MediaBrowserCompat$ItemReceiver`()
                    val sizedModifier = `VectorConvertersKt$IntOffsetToVector$2`.write(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                        `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(32.0f))
                    val alignedModifier = rowScope.RemoteActionCompatParcelizer(sizedModifier,
                        `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.AudioAttributesImplApi26Parcelizer())
                    // painter must be of the cast type or this throws. The 32 size and rowScope
                    // alignment match the initials branch, so both avatar kinds take the same
                    // space.
                    `ColorVectorConverterKt$ColorToVector$1$2`.AudioAttributesCompatParcelizer(painter as `TextFieldSelectionManager$showSelectionToolbar$selectAll$1`,
                        "", alignedModifier, null, null, 0.0f, null, composer, 48, 120)
                    composer.`MediaBrowserCompat$ItemReceiver`()
                }
                val textColumnModifier = `TransitionKt$createTransitionAnimation$1`.write(rowScope.AudioAttributesCompatParcelizer(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                    1.0f, true), `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(8.0f), 0.0f, 0.0f, 0.0f,
                    14)
                val verticalArrangement = `InfiniteTransition$run$1`.read() as `InfiniteTransition$run$1`.RatingCompat
                composer.read(-483455358)
                // The column policy comes from verticalArrangement, which is cast from a wider
                // type; the cast throws if that value has any other type.
                val columnPolicy = `MutatorMutex$mutate$2`.AudioAttributesCompatParcelizer(verticalArrangement,
                    `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.MediaMetadataCompat(), composer, 6)
                composer.read(-1323940314)
                val columnDensity: `ComposedModifierKt$materialize$1` = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write())
                val columnLayoutDirection: LayoutDirection = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer())
                val columnViewConfiguration: `TextFieldImplKt$CommonDecorationBox$3$1$1` = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.RatingCompat())
                val columnNodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                val columnMaterialized = `MaterialThemeKt$MaterialTheme$1$1`.write(textColumnModifier)
                if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                    throw IllegalStateException("Invalid applier".toString())
                }
                composer.`PlaybackStateCompat$CustomAction`()
                if (composer.`MediaSessionCompat$Token`()) {
                    composer.read(columnNodeFactory)
                } else {
                    composer.ResultReceiver()
                }
                composer.read()
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, columnPolicy,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, columnDensity,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, columnLayoutDirection,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, columnViewConfiguration,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer())
                composer.RemoteActionCompatParcelizer()
                // The column node repeats the same open, apply-settings, materialize sequence as
                // the row node.
                columnMaterialized.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, 0)
                composer.read(2058660585)
                composer.read(-1163856341)
                val name = participant.participant
                // A null name becomes an empty string, so the title text is always emitted.
                val title = name ?: ""
                val titleColor = colors.IconCompatParcelizer[0].RemoteActionCompatParcelizer
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(title, null, titleColor, 0L, null, null, null, 0L, null, null, 0L,
                    `ComposedModifierKt$WrapFocusEventModifier$1$modifier$1$1`.AudioAttributesCompatParcelizer(), false,
                    1, null, null, composer, 0, 3120, 55290)
                val subtitle = participant.subtitle
                val subtitleText = subtitle ?: ""
                // Uses the second color entry, so colors must hold at least two entries or this
                // index lookup throws.
                val subtitleColor = colors.IconCompatParcelizer[1].RemoteActionCompatParcelizer
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(subtitleText, null, subtitleColor, 0L, null, null, null, 0L, null, null,
                    0L, `ComposedModifierKt$WrapFocusEventModifier$1$modifier$1$1`.AudioAttributesCompatParcelizer(),
                    false, 1, null, null, composer, 0, 3120, 55290)
                // These ten closing calls mirror the row, avatar and column openings above; their
                // count and order must stay matched.
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.AudioAttributesImplApi26Parcelizer()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.AudioAttributesImplApi26Parcelizer()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                // The tracer is read again at the end, whether or not the start marker ran.
                val endTracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
                endTracer?.read()
            }
            // Reached on both the skip path and the drawing path. rowModifier holds the built
            // default only if the drawing path ran, and changed or 1 makes sure the re-call never
            // takes the skip branch.
            val scopeUpdater = composer.AudioAttributesImplBaseParcelizer()
            scopeUpdater?.IconCompatParcelizer { nextComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, _: Any? ->
                ViewerRow(rowModifier, participant, useInitials, onClick, nextComposer, changed or 1, defaults)
            }
        }

        // Picks the drawable for a failed request; null request data tries its own drawable first.
        @JvmStatic
        fun createErrorResult(preserved: setColumnOrderPreserved, throwable: Throwable): TargetFragmentUsageViolation {
            // Only a NullRequestDataException tries the first pair of request fields. If that
            // lookup yields null, or for any other throwable, the second pair is used.
            val drawable: Drawable? = when (throwable) {
                is NullRequestDataException -> `LifecycleController$$ExternalSyntheticLambda0`.IconCompatParcelizer(preserved, preserved.MediaDescriptionCompat, preserved.`MediaSessionCompat$ResultReceiverWrapper`, preserved.AudioAttributesImplBaseParcelizer_2.`MediaBrowserCompat$CustomActionResultReceiver`)
                else -> null
            } ?: `LifecycleController$$ExternalSyntheticLambda0`.IconCompatParcelizer(preserved, preserved.MediaMetadataCompat, preserved.`MediaBrowserCompat$MediaItem`, preserved.AudioAttributesImplBaseParcelizer_2.AudioAttributesImplApi21Parcelizer)

            // The throwable is kept as given, together with the chosen drawable and the request.
            return TargetFragmentUsageViolation(drawable, preserved, throwable)
        }

        // Hardware bitmaps are refused when not allowed, or when the target view is attached but not hardware accelerated.
        @JvmStatic
        fun isHardwareConfigAllowed(preserved: setColumnOrderPreserved, config: Bitmap.Config?): Boolean {
            // Bitmap.Config.HARDWARE exists only from API 26, so older devices and any other or
            // null config always pass.
            if (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE) {
                if (!preserved.write) return false

                // When ensureViewModelStore is not this observer type, no view check is made and
                // the config is allowed.
                val viewIsAttachedModalObserver = preserved.ensureViewModelStore
                if (viewIsAttachedModalObserver is `FlowLiveDataConversions$asFlow$1$1`) {
                    val view = viewIsAttachedModalObserver.write()
                    // A detached view passes this check, because hardware acceleration is only
                    // tested once the view is attached.
                    if (view.isAttachedToWindow && !view.isHardwareAccelerated) return false
                }
            }

            return true
        }
    }
}
