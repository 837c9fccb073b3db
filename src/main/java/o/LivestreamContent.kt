/*
 * Draws one of two contents for a submit control, chosen by the Boolean passed to invoke. When
 * isSubmitting is true, it builds a box layout step by step through the composer and places an
 * indicator inside it. When it is false, it shows the translated submit label. The dirty flags
 * computed from changed first decide whether the whole body can be skipped. The order of composer
 * calls within each branch must be kept as it is.
 */
package o

import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

// While submitting, shows an indicator inside a box; otherwise shows the submit text.
internal class LivestreamContent(
    private val translator: Translator
) : Lambda<Unit>(3), Function3<Boolean, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    /**
     * Receives the flag, the composer and a changed bitmask; it returns nothing and works only
     * through calls on the composer.
     */
    override fun invoke(
        isSubmitting: Boolean,
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        changed: Int
    ) {
        var dirty = changed
        // When the bits under mask 14 are clear, the composer is asked about isSubmitting, and
        // dirty gains 4 if it answers true or 2 if it answers false.
        if ((changed and 14) == 0) {
            dirty = changed or (if (composer.RemoteActionCompatParcelizer(isSubmitting)) 4 else 2)
        }
        // The body is skipped only when dirty masked by 91 is exactly 18 and the composer agrees.
        // For example, changed 16 with a false answer gives dirty 18, so the next line replaces
        // all drawing. Changed 0 with a true answer gives dirty 4, and the body runs.
        if ((dirty and 91) == 18 && composer.ParcelableVolumeInfo()) {
            composer.PlaybackStateCompat()
        } else {
            // Composition tracing
            val tracing = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            // The tracing step runs only when the tracing object is present and its read() returns
            // true.
            if (tracing != null && tracing.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.composables.Content.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Content.kt:167)",
                    ""
                )
            }
            if (isSubmitting) {
                composer.read(-510654416)
                val modifier = `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`
                )
                composer.read(733328855)
                val measurePolicy = `InfiniteTransition$run$2`.read(
                    `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.`MediaBrowserCompat$SearchResultReceiver`(),
                    false,
                    composer,
                    0
                )
                composer.read(-1323940314)
                // These three values are fetched from the composer and cast; a value of any other
                // type throws ClassCastException here.
                val materialized = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write()) as `ComposedModifierKt$materialize$1`
                val layoutDirection = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer()) as LayoutDirection
                val viewConfiguration = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.RatingCompat()) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
                val Constructor = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
                val content = `MaterialThemeKt$MaterialTheme$1$1`.write(modifier)
                // Fails with IllegalStateException when the composer's applier is not the expected
                // type, before any further setup.
                if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`<*>) {
                    throw IllegalStateException("Invalid applier")
                }
                composer.`PlaybackStateCompat$CustomAction`()
                // Takes one of two paths: it passes Constructor to the composer when the composer
                // answers true, and otherwise calls ResultReceiver().
                if (composer.`MediaSessionCompat$Token`()) {
                    composer.read(Constructor)
                } else {
                    composer.ResultReceiver()
                }
                composer.read()
                // Hands the measure policy, materialized modifier, layout direction and view
                // configuration to the composer in this order, each paired with its own value from
                // IconCompatParcelizer.
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    composer,
                    measurePolicy,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    composer,
                    materialized,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    composer,
                    layoutDirection,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
                )
                `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                    composer,
                    viewConfiguration,
                    `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
                )
                composer.RemoteActionCompatParcelizer()
                content.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, 0)
                composer.read(2058660585)
                composer.read(-2137368960)
                val boxScope = `InfiniteTransitionKt$animateValue$2`.write
                // Applies 1.0f to the modifier; boxScope.write then combines the result with a
                // value from BasicTextKt$BasicText$6 to form the indicator's modifier.
                val filledModifier = `InfiniteTransition$run$1$1`.RemoteActionCompatParcelizer(
                    `VectorConvertersKt$IntOffsetToVector$2`.read(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`),
                    1.0f
                )
                val indicatorModifier = boxScope.write(
                    filledModifier,
                    `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.IconCompatParcelizer()
                )
                `ScrollableStateKt$rememberScrollableState$1$1`.IconCompatParcelizer(
                    indicatorModifier,
                    `TextFieldKeyInput$process$2$2`.`MediaBrowserCompat$ItemReceiver`(),
                    0.0f,
                    composer,
                    48,
                    4
                )
                // These six calls close what the reads above opened, so keep their count and order
                // in step with those reads.
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.AudioAttributesImplApi26Parcelizer()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
                composer.`MediaBrowserCompat$ItemReceiver`()
            } else {
                composer.read(-510653857)
                val modifier = `VectorConvertersKt$IntOffsetToVector$2`.AudioAttributesCompatParcelizer(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`
                )
                // The label is looked up through translator each time this branch runs.
                val buttonText = translator.translate("live-stream.polling.submit")
                val textAlign = `SnapshotStateObserver$applyObserver$1`.AudioAttributesCompatParcelizer(
                    `SnapshotStateObserver$applyObserver$1`.read()
                )
                // Most arguments are zero or null; 48, 0 and 65020 are flag values passed along
                // with the composer.
                `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
                    buttonText, modifier, 0L, 0L, null, null, null, 0L, null, textAlign,
                    0L, 0, false, 0, null, null, composer, 48, 0, 65020
                )
                composer.`MediaBrowserCompat$ItemReceiver`()
            }
        }
    }
}
