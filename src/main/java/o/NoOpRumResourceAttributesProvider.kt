/*
 * Builds a row of moderator buttons from a feature's items; the Runnable beside it only creates an
 * empty list in run. ModeratorRow gets a keyed composer and lays out a row with 16.0f. It then
 * calls ModeratorButtonComposable once per item, passing down its row scope, the feature name and
 * onClick. Each button repeats the same sequence: layout values read from the composer, a node
 * created or reused, content invoked, closing calls, then a restart lambda. Clicking a button
 * calls onClick with the feature name and that button's appScript.
 */
package o

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.models.AppScriptInfo
import kotlin.jvm.internal.Intrinsics

class NoOpRumResourceAttributesProvider(@JvmField val resource: stopResource) : Runnable {
    override fun run() {
        emptyList<Any>()
    }

    companion object {
        /**
         * Emits one row for feature. changed holds bit flags that are narrowed before they reach
         * each button, and bit 0 is set when the row reruns from its restart lambda.
         */
        @JvmStatic
        fun ModeratorRow(
            feature: Feature,
            onClick: (String, AppScriptInfo) -> Unit,
            parentComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int
        ) {
            // Every later call goes through this composer returned for key 804850667, not through
            // parentComposer; the restart lambda at the end gets a fresh composer instead.
            val composer = parentComposer.AudioAttributesCompatParcelizer(804850667)
            val traceState = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            // This runs only when traceState exists and its read() is true; the first argument is
            // a non-null literal, so checkNotNullParameter never throws here.
            if (traceState != null && traceState.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.homefeed.composables.ModeratorRow (ModeratorButton.kt:20)",
                    ""
                )
            }
            // The trailing 13 is 0b1101: only bit 1 is clear, which is the slot of the 16.0f
            // value, while the other three float slots get 0.0f.
            val rowModifier = `TransitionKt$createTransitionAnimation$1`.write(
                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                0.0f, `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(16.0f), 0.0f, 0.0f, 13
            )
            composer.read(693286680)
            // The measure policy is built from two shared layout objects with flags 0;
            // ModeratorButtonComposable passes 54 and its own arrangement and alignment.
            val measurePolicy = `VectorConvertersKt$DpToVector$2`.write(
                `InfiniteTransition$run$1`.RemoteActionCompatParcelizer(),
                `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.MediaDescriptionCompat(),
                composer,
                0
            )
            composer.read(-1323940314)
            // Density, layout direction and view configuration are looked up on the composer by
            // key and cast, so a value of another type throws ClassCastException.
            val density = composer.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.write()
            ) as `ComposedModifierKt$materialize$1`
            val layoutDirection = composer.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer()
            ) as LayoutDirection
            val viewConfiguration = composer.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.RatingCompat()
            ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
            val nodeFactory =
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
            val content = `MaterialThemeKt$MaterialTheme$1$1`.write(rowModifier)
            // The composer's applier must be of this type, or composition stops with
            // IllegalStateException before any node is started.
            if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                throw IllegalStateException("Invalid applier")
            }
            composer.`PlaybackStateCompat$CustomAction`()
            // When MediaSessionCompat$Token() is true the node comes from nodeFactory; otherwise
            // ResultReceiver() is called and no new node is made.
            if (composer.`MediaSessionCompat$Token`()) {
                composer.read(nodeFactory)
            } else {
                composer.ResultReceiver()
            }
            composer.read()
            // The measure policy and the three values read above go in with four distinct
            // selectors from the same object, in the same order as in ModeratorButtonComposable.
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, measurePolicy,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, density,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, layoutDirection,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, viewConfiguration,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
            )
            composer.RemoteActionCompatParcelizer()
            // Content built from rowModifier runs only after the node and its four values have
            // been set.
            content.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, 0)
            composer.read(2058660585)
            composer.read(-678309503)
            // Every button shares this one scope object and passes 1.0f and true through it when
            // it builds its own modifier.
            val rowScope: `SnackbarHostKt$FadeInFadeOutWithScale$1$1$1`.IconCompatParcelizer =
                `VectorConvertersKt$FloatToVector$1`.IconCompatParcelizer
            // An empty items list still emits the row, only without buttons; buttons appear in
            // list order.
            for (button in feature.items) {
                ModeratorButtonComposable(
                    rowScope,
                    feature.name,
                    button,
                    onClick,
                    composer,
                    ((changed shl 6) and 0x1c00) or 0x206
                )
            }
            // ModeratorButtonComposable ends with the same five calls in the same order after its
            // content.
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.AudioAttributesImplApi26Parcelizer()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()
            // A non-null result gets a lambda that reruns ModeratorRow with the same feature and
            // onClick; the lambda ignores its second argument and sets bit 0, so changed 0x10
            // becomes 0x11.
            composer.AudioAttributesImplBaseParcelizer()?.IconCompatParcelizer { nextComposer, _ ->
                ModeratorRow(feature, onClick, nextComposer, changed or 1)
            }
        }

        /**
         * Emits one button in the shared row scope: a clickable area with an optional background,
         * holding a 16.0f icon and the label text.
         */
        @JvmStatic
        fun ModeratorButtonComposable(
            rowScope: `SnackbarHostKt$FadeInFadeOutWithScale$1$1$1`.IconCompatParcelizer,
            name: String,
            button: ModeratorButtonItem,
            onClick: (String, AppScriptInfo) -> Unit,
            parentComposer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
            changed: Int
        ) {
            // This uses its own key, 1088938822, distinct from the row's, and every later call
            // here uses the composer it returns.
            val composer = parentComposer.AudioAttributesCompatParcelizer(1088938822)
            val traceState = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (traceState != null && traceState.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.homefeed.composables.ModeratorButtonComposable (ModeratorButton.kt:33)",
                    ""
                )
            }
            // Alignment and arrangement come from other members of the same shared objects the row
            // uses; the arrangement is only cast later, when the measure policy is built.
            val verticalAlignment =
                `BasicTextKt$BasicText$6`.AudioAttributesCompatParcelizer.AudioAttributesImplApi26Parcelizer()
            val horizontalArrangement = `InfiniteTransition$run$1`.read()
            // 7 is 0b111, which covers the three slots passed as false, null and null. The click
            // lambda captures name and button, so each button reports its own appScript.
            val clickableModifier = `AnimatedVisibilityKt$AnimatedEnterExitImpl$2`.write(
                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                false, null, null, { onClick(name, button.appScript) }, 7
            )
            // Highlighted buttons get a light grey (0xFFF2F2F2) background
            val background = if (button.highlighted) {
                // 0xFFF2F2F2 fits in 32 bits, so the mask leaves it unchanged, and shl 32 moves it
                // to the high half: 0xFFF2F2F200000000.
                `TextFieldKeyInput$process$2$2`.write((0xFFF2F2F2uL and 0xffffffffuL) shl 32)
            } else {
                `TextFieldKeyInput$process$2$2`.`MediaBrowserCompat$ItemReceiver`()
            }
            // The clickable modifier, the background and a third shared value are combined first,
            // then wrapped with 8.0f, and the result goes to rowScope with 1.0f and true.
            val buttonModifier = rowScope.AudioAttributesCompatParcelizer(
                `TransitionKt$createTransitionAnimation$1`.write(
                    `AnimatedVisibilityKt$AnimatedEnterExitImpl$1$1`.AudioAttributesCompatParcelizer(
                        clickableModifier,
                        background,
                        `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`.AudioAttributesCompatParcelizer()
                    ),
                    `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(8.0f)
                ),
                1.0f,
                true
            )
            composer.read(693286680)
            val measurePolicy = `VectorConvertersKt$DpToVector$2`.write(
                horizontalArrangement as `InfiniteTransition$run$1`.RemoteActionCompatParcelizer,
                verticalAlignment,
                composer,
                54
            )
            composer.read(-1323940314)
            val density = composer.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.write()
            ) as `ComposedModifierKt$materialize$1`
            val layoutDirection = composer.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.AudioAttributesImplApi26Parcelizer()
            ) as LayoutDirection
            val viewConfiguration = composer.IconCompatParcelizer(
                `SwipeableState$animateInternalToOffset$2`.RatingCompat()
            ) as `TextFieldImplKt$CommonDecorationBox$3$1$1`
            val nodeFactory =
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.RemoteActionCompatParcelizer()
            val content = `MaterialThemeKt$MaterialTheme$1$1`.write(buttonModifier)
            // Same applier check as the row: a wrong applier type throws before the button node
            // starts.
            if (composer.MediaMetadataCompat() !is `IntrinsicMeasureBlocks$HorizontalMaxWidth$1$2`) {
                throw IllegalStateException("Invalid applier")
            }
            composer.`PlaybackStateCompat$CustomAction`()
            if (composer.`MediaSessionCompat$Token`()) {
                composer.read(nodeFactory)
            } else {
                composer.ResultReceiver()
            }
            composer.read()
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, measurePolicy,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.IconCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, density,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesCompatParcelizer()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, layoutDirection,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.read()
            )
            `AwaitFirstLayoutModifier$waitForFirstLayout$1`.read(
                composer, viewConfiguration,
                `ProgressIndicatorKt$CircularProgressIndicator$endAngle$2`.IconCompatParcelizer.AudioAttributesImplBaseParcelizer()
            )
            composer.RemoteActionCompatParcelizer()
            content.invoke(`SizeKt$defaultMinSize_VpY3zN4$$inlined$debugInspectorInfo$1`(composer), composer, 0)
            composer.read(2058660585)
            composer.read(-678309503)
            // button.icon is passed with null, false and a mask of 6 (0b110), whose set bits fall
            // on the null and false slots.
            val iconName = GesturesListener.write(button.icon, null, false, 6, null)
            // The painter lookup sits between read(1998134191) and the next
            // MediaBrowserCompat$ItemReceiver call.
            composer.read(1998134191)
            val painter = AudioAttributesImplBaseParcelizer.read(iconName, composer)
            composer.`MediaBrowserCompat$ItemReceiver`()
            // painter must be of the cast type, or this throws ClassCastException. 120 is
            // 0b1111000, with bits 3 to 6 set for the four placeholder arguments after the 16.0f
            // modifier.
            `ColorVectorConverterKt$ColorToVector$1$2`.AudioAttributesCompatParcelizer(
                painter as `TextFieldSelectionManager$showSelectionToolbar$selectAll$1`,
                null,
                `VectorConvertersKt$IntOffsetToVector$2`.write(
                    `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                    `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(16.0f)
                ),
                null, null, 0.0f, null, composer, 432,
                120
            )
            // A null label becomes an empty string, so the text call always gets a non-null value.
            val buttonText = button.label
            // 65534 is 0xFFFE: every bit but bit 0 is set, so among the sixteen leading arguments
            // only the text slot has its bit clear.
            `Arrangement$spacedBy$1`.AudioAttributesCompatParcelizer(
                buttonText ?: "", null, 0L, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.AudioAttributesImplApi26Parcelizer()
            composer.`MediaBrowserCompat$ItemReceiver`()
            composer.`MediaBrowserCompat$ItemReceiver`()
            // Reruns this button with the same arguments and bit 0 of changed set, the same way
            // the row reruns itself.
            composer.AudioAttributesImplBaseParcelizer()?.IconCompatParcelizer { nextComposer, _ ->
                ModeratorButtonComposable(rowScope, name, button, onClick, nextComposer, changed or 1)
            }
        }
    }
}
