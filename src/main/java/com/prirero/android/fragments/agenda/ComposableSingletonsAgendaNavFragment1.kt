/*
 * Composes a row through the given composer. The row is made of a modifier chain, a measure policy
 * and the composer's density, layout direction and view configuration, followed by a check icon
 * and the translated "agenda_nav.new_content" text at size 14. All work is one fixed sequence of
 * composer calls: opening calls, node creation, four setters, content and closing calls.
 * Reordering them changes what the composer receives. The object keeps no state, and each call
 * reads everything it needs from the composer and the classes it calls.
 */
package com.prirero.android.fragments.agenda

import androidx.compose.ui.unit.LayoutDirection
import o.`AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`
import o.`Arrangement$spacedBy$1`
import o.AudioAttributesImplBaseParcelizer
import o.AutofillType
import o.`AwaitFirstLayoutModifier$waitForFirstLayout$1`
import o.`BasicTextKt$BasicText$6`
import o.`BasicTextKt$selectionIdSaver$1`
import o.`ComposedModifierKt$materialize$1`
import o.`ComposedModifierKt$materialize$result$1`
import o.`ExtensionsManager$$ExternalSyntheticLambda1`
import o.`InfiniteTransition$run$1`
import o.`IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`
import o.`IntrinsicMeasureBlocks$HorizontalMinWidth$1`
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`MaterialThemeKt$MaterialTheme$1$1`
import o.`ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`
import o.`Recomposer$effectJob$1$1$1$1`
import o.`ScrollExtensionsKt$animateScrollBy$2`
import o.`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`
import o.`SwipeableState$animateInternalToOffset$2`
import o.`TextFieldImplKt$CommonDecorationBox$3$1$1`
import o.`TextFieldKeyInput$process$2$2`
import o.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import o.`TransitionKt$createTransitionAnimation$1`
import o.Translator
import o.TranslatorLocals
import o.`VectorConvertersKt$DpToVector$2`
import o.`VectorConvertersKt$IntOffsetToVector$2`

/**
 * A single instance serves as a three-argument function. The body never reads scope or changed.
 */
internal object ComposableSingletonsAgendaNavFragment1 :
    (`ExtensionsManager$$ExternalSyntheticLambda1`, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {

    override fun invoke(
        scope: `ExtensionsManager$$ExternalSyntheticLambda1`,
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        changed: Int,
    ) {
        // Polls the composition tracer
        `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer?.read()
        val horizontalArrangement = `InfiniteTransition$run$1`.read()
        val verticalAlignment = `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.AudioAttributesImplApi26Parcelizer()
        // The innermost call combines a base value with 28f. The middle call adds 4281193064: the
        // mask leaves it unchanged because it is below 2^32, and the shift moves it into the high
        // 32 bits. rowModifier later produces skippableContent.
        val rowModifier = `VectorConvertersKt$IntOffsetToVector$2`.write(
            `AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`.AudioAttributesCompatParcelizer(
                `VectorConvertersKt$IntOffsetToVector$2`.IconCompatParcelizer(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                    `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(28.0f),
                ),
                `TextFieldKeyInput$process$2$2`.write((4281193064UL and 0xffffffffUL) shl 32),
                `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`.AudioAttributesCompatParcelizer(),
            ),
        )
        // Each keyed read passes a fixed integer. Changing a key, or the position of the call,
        // alters the sequence the composer sees.
        composer.read(693286680)
        // The cast throws ClassCastException if read returns any other type. 54 is passed as a
        // fixed flag.
        val measurePolicy = `VectorConvertersKt$DpToVector$2`.write(
            horizontalArrangement as `InfiniteTransition$run$1`.RemoteActionCompatParcelizer,
            verticalAlignment,
            composer,
            54,
        )
        composer.read(-1323940314)
        // All three values are read from the composer with keys from the same source, then cast. A
        // mismatched type throws here, before any node exists.
        val density = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.write()) as `ComposedModifierKt$materialize$1`
        val layoutDirection = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer()) as LayoutDirection
        val viewConfiguration = composer.IconCompatParcelizer(`SwipeableState$animateInternalToOffset$2`.RatingCompat()) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
        val nodeFactory = `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
        val skippableContent = `MaterialThemeKt$MaterialTheme$1$1`.write(rowModifier)
        // This check runs before node creation, so a composer with the wrong applier fails without
        // building anything.
        if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
            throw IllegalStateException("Invalid applier")
        }
        composer.`PlaybackStateCompat$CustomAction`()
        // When the check is true, a node is made from nodeFactory; otherwise ResultReceiver is
        // called instead.
        if (composer.`MediaSessionCompat$Token`()) {
            composer.read(nodeFactory)
        } else {
            composer.ResultReceiver()
        }
        composer.read()
        // Each of the four values goes through its own setter from the same source. They run in
        // this order, after node creation and before the content.
        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, measurePolicy, `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer())
        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, density, `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer())
        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, layoutDirection, `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read())
        `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(composer, viewConfiguration, `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer())
        composer.RemoteActionCompatParcelizer()
        // The content built from rowModifier runs with a wrapper around the composer and a changed
        // value of 0.
        skippableContent.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, 0)
        composer.read(2058660585)
        composer.read(-678309503)
        // The check drawable is loaded through the composer, then drawn with two null arguments
        // and the fixed flags 3128 and 4.
        val checkPainter = AudioAttributesImplBaseParcelizer.write(com.prirero.reraa17.R.drawable.check, composer)
        `ScrollExtensionsKt$animateScrollBy$2`.RemoteActionCompatParcelizer(
            checkPainter,
            null,
            null,
            `TextFieldKeyInput$process$2$2`.`MediaBrowserCompat$ItemReceiver`(),
            composer,
            3128,
            4,
        )
        // The translator is looked up from the composer on every call. If the value is not a
        // Translator, the cast throws.
        val newContentText = (composer.IconCompatParcelizer(TranslatorLocals.getLocalTranslator()) as Translator)
            .translate("agenda_nav.new_content")
        val fontWeight = `Recomposer$effectJob$1$1$1$1`.IconCompatParcelizer()
        val textColor = `TextFieldKeyInput$process$2$2`.`MediaBrowserCompat$ItemReceiver`()
        // Packed text unit: type flag in the high word, float bits in the low word
        val fontSize = AutofillType.read(0x100000000L or (0xffffffffL and 14.0f.toBits().toLong()))
        // The padding is 0 at the start, 4 at the top and bottom and 16 at the end, passed in
        // start, top, end, bottom order.
        val paddingStart = `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(0.0f)
        val paddingTop = `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(4.0f)
        val paddingBottom = `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(4.0f)
        val paddingEnd = `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(16.0f)
        // The text call takes the padded modifier, color, size and weight. Nulls, zeros and false
        // fill the other parameters, and the three trailing integers are fixed flags.
        `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
            newContentText,
            `TransitionKt$createTransitionAnimation$1`.AudioAttributesCompatParcelizer(
                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                paddingStart,
                paddingTop,
                paddingEnd,
                paddingBottom,
            ),
            textColor,
            fontSize,
            null,
            fontWeight,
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
            200064,
            0,
            65488,
        )
        // These five calls finish the sequence begun above. Changing how many there are, or their
        // order, changes what the composer receives.
        composer.`MediaBrowserCompat$ItemReceiver`()
        composer.`MediaBrowserCompat$ItemReceiver`()
        composer.AudioAttributesImplApi26Parcelizer()
        composer.`MediaBrowserCompat$ItemReceiver`()
        composer.`MediaBrowserCompat$ItemReceiver`()
    }
}
