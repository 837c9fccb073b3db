/*
 * Draws one entry of a lazy list of strings. list[index] is turned into a bitmap, which is shown
 * in a column above a text label in color with a packed font size of 14. The bitmap wrapper and
 * its 76-unit image modifier are stored in the composer on the first pass and read back
 * afterwards, so the drawable is not rebuilt on each call. Change bits for itemScope, index and
 * the item string decide whether the body runs. Six composer.read calls with integer keys are
 * balanced by six no-argument MediaBrowserCompat$ItemReceiver() calls, so keep that balance and
 * order when editing.
 */
package com.prirero.android.offline.sessiondetails

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.strictmode.FragmentStrictMode
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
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
import o.`IntrinsicMeasureBlocks$HorizontalMinWidth$1`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`MaterialThemeKt$MaterialTheme$1$1`
import o.`MaterialTheme_androidKt$PlatformMaterialTheme$1`
import o.`MutatorMutex$mutate$2`
import o.`ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`
import o.`RumRawEvent$UpdateViewLoadingTime`
import o.`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`
import o.`SwipeableState$animateInternalToOffset$2`
import o.`TextController$coreModifiers$1`
import o.`TextFieldImplKt$CommonDecorationBox$3$1$1`
import o.`TextFieldKeyInput$process$2$4`
import o.`TransitionKt$createTransitionAnimation$1`
import o.`VectorConvertersKt$IntOffsetToVector$2`

/**
 * Function object called once per lazy item with the item scope, index, composer and change flags.
 * list and color are fixed at construction and shared by every item it draws.
 */
@Suppress("FunctionName", "TooManyFunctions", "ReturnThrowsNullable", "CyclomaticComplexMethod")
class SessionDetailsItemDefault4(
    private val list: List<String>,
    private val color: Long
) : Lambda<Unit>(4), Function4<FragmentStrictMode.write, Int, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    override fun invoke(
        itemScope: FragmentStrictMode.write,
        index: Int,
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        changed: Int
    ) {
        var dirty: Int = changed
        // The composer is asked about itemScope only when the caller set no bits under mask 0xe. A
        // true read marks it 4, otherwise 2, so changed 0 with read true gives dirty 4.
        if (changed and 0x0000000e == 0) {
            dirty = dirty or if (composer.read(itemScope)) {
                0x00000004
            } else {
                0x00000002
            }
        }
        // Same rule for index under mask 0x70: 0x20 when RemoteActionCompatParcelizer(index) is
        // true, else 0x10.
        if (changed and 0x00000070 == 0) {
            dirty = dirty or if (composer.RemoteActionCompatParcelizer(index)) {
                0x00000020
            } else {
                0x00000010
            }
        }
        // Dirty 0x92 survives the 0x2db mask and xors to 0, so the body is skipped if the composer
        // agrees. Dirty 0x12 gives 0x80 and runs.
        if (dirty and 0x000002db xor 0x00000092 != 0 ||
            !composer.ParcelableVolumeInfo()
        ) {
            val tracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (tracing != null && tracing.read()) {
                Intrinsics.checkNotNullParameter("androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)", "")
            }
            // SessionDetailsItemLambda passes list.size as the item count. An index outside list
            // throws IndexOutOfBoundsException.
            val item: String = list[index]
            var itemDirty: Int = dirty and 0x0000000e
            // This is always true, because itemDirty was just masked to 0xe. So the item's bit is
            // computed every time: 0x20 when read(item) is true, 0x10 otherwise.
            if (itemDirty and 0x00000070 == 0) {
                itemDirty = itemDirty or if (!composer.read(item)) {
                    0x00000010
                } else {
                    0x00000020
                }
            }
            // For example, itemDirty 0x14 masks to 0x10 and xors to 0x80, which is non-zero, so
            // the image and label are drawn.
            if (itemDirty and 0x000002d1 xor 0x00000090 != 0 ||
                !composer.ParcelableVolumeInfo()
            ) {
                // remembered bitmap drawn from the item text
                composer.read(-492369756)
                var cached: Any? =
                        composer.`MediaSessionCompat$QueueItem`()
                // A bitmap is built only when the stored value is the very object from
                // write.write(). Any other stored value is reused as it is.
                if (cached === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                    // The drawable is built from the item text and its hashCode, so equal strings
                    // give equal inputs.
                    val drawable = `RumRawEvent$UpdateViewLoadingTime`.write(
                            `RumRawEvent$UpdateViewLoadingTime`.write(item),
                            `RumRawEvent$UpdateViewLoadingTime`.IconCompatParcelizer(item.hashCode()))
                    // Both sides are 76 times the system display density, truncated by toInt().
                    // Density 2.625 gives 199.5, so the bitmap is 199 pixels.
                    val bitmap: Bitmap = AudioAttributesImplBaseParcelizer.RemoteActionCompatParcelizer(drawable as Drawable,
                            (Resources.getSystem().displayMetrics.density * 76.0f).toInt(),
                            (Resources.getSystem().displayMetrics.density * 76.0f).toInt(), null, 4)
                    cached = `TextController$coreModifiers$1`(bitmap)
                    composer.write(cached)
                }
                composer.`MediaBrowserCompat$ItemReceiver`()
                val imageBitmap: `TextFieldKeyInput$process$2$4` = cached as `TextFieldKeyInput$process$2$4`
                composer.read(-492369756)
                var cached2: Any? =
                        composer.`MediaSessionCompat$QueueItem`()
                if (cached2 === `IntrinsicMeasureBlocks$VerticalMaxHeight$1`.write.write()) {
                    // Uses the same 76 as the bitmap's per-density size and is cached in the same
                    // way.
                    cached2 = `VectorConvertersKt$IntOffsetToVector$2`.write(
                            `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                            `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(76.0f))
                    composer.write(cached2)
                }
                composer.`MediaBrowserCompat$ItemReceiver`()
                val imageModifier: `BasicTextKt$selectionIdSaver$1` = cached2 as `BasicTextKt$selectionIdSaver$1`
                // column holding the image above the label
                val columnModifier = `TransitionKt$createTransitionAnimation$1`.write(
                        `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                        0.0f, 0.0f, `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(12.0f), 0.0f, 11)
                val alignment = `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$CustomActionResultReceiver`()
                composer.read(-483455358)
                val measurePolicy: `MaterialTheme_androidKt$PlatformMaterialTheme$1` = `MutatorMutex$mutate$2`.AudioAttributesCompatParcelizer(
                        `InfiniteTransition$run$1`.AudioAttributesImplBaseParcelizer(), alignment, composer, 48)
                composer.read(-1323940314)
                // Three values are read from the composer by keys from
                // SwipeableState$animateInternalToOffset$2. A stored value of another type throws
                // ClassCastException.
                val density = composer.IconCompatParcelizer(
                        `SwipeableState$animateInternalToOffset$2`.write()) as `ComposedModifierKt$materialize$1`
                val layoutDirection = composer.IconCompatParcelizer(
                        `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer()) as LayoutDirection
                val viewConfiguration = composer.IconCompatParcelizer(
                        `SwipeableState$animateInternalToOffset$2`.RatingCompat()) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
                val factory: Function0<`ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`> =
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                // skippableUpdate wraps columnModifier, which has 12 in its third float slot. It
                // takes effect only when invoked below.
                val skippableUpdate: Function3<`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`<`ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`>, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> =
                        `MaterialThemeKt$MaterialTheme$1$1`.write(columnModifier)
                // Stops with IllegalStateException before any of the calls below when
                // MediaMetadataCompat() is not an IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2.
                if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                    throw IllegalStateException("Invalid applier")
                }
                composer.`PlaybackStateCompat$CustomAction`()
                // factory is passed only when MediaSessionCompat$Token() is true. Otherwise
                // ResultReceiver() is called and factory goes unused.
                if (composer.`MediaSessionCompat$Token`()) {
                    composer.read(factory)
                } else {
                    composer.ResultReceiver()
                }
                composer.read()
                // measurePolicy, density, layoutDirection and viewConfiguration are each paired,
                // in this order, with a matching member of the same IconCompatParcelizer.
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, measurePolicy,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, density,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, layoutDirection,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read())
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, viewConfiguration,
                        `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer())
                composer.RemoteActionCompatParcelizer()
                skippableUpdate.invoke(
                        `SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`<`ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`>(composer),
                        composer, 0)
                composer.read(2058660585)
                composer.read(-1163856341)
                `ColorVectorConverterKt$ColorToVector$1$2`.RemoteActionCompatParcelizer(imageBitmap, "", imageModifier, composer, 440)
                // itemDirty shr 3 and 0xe moves the item's 0x20 bit to 4, so 0x24 becomes 4 and
                // then 0xc34 after or 0xc30. The font size packs 14.0f, whose bits 0x41600000 give
                // 0x141600000.
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(item,
                        `TransitionKt$createTransitionAnimation$1`.write(
                                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                                0.0f, `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(12.0f), 0.0f, 0.0f, 13),
                        color,
                        AutofillType.read(0x100000000L or (14.0f.toBits().toLong() and 0xffffffffL)), null, null, null,
                        0L, null, null, 0L, 0, false, 0, null, null, composer,
                        itemDirty shr 0x00000003 and 0x0000000e or 0x00000c30, 0, 65520)
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.AudioAttributesImplApi26Parcelizer()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
            } else {
                o.PlaybackStateCompat()
            }
        } else {
            o.PlaybackStateCompat()
        }
    }
}
