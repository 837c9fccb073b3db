/*
 * Composable row content for the unmute prompt: an unmute icon followed by the tap-to-unmute text.
 * When recomposition reports unchanged inputs and skipping is allowed, it keeps the previous
 * output. Otherwise it builds a padded modifier, draws the icon with it and then emits the text in
 * the same row.
 */
package o

import com.prirero.reraa17.R
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

object UnmuteIconComposable : Lambda<Unit>(3), Function3<RowContentScope, ComposerHandle, Int, Unit> {
    override fun invoke(
        scope: RowContentScope,
        composer: ComposerHandle,
        changed: Int
    ) {
        // Inputs unchanged and skipping allowed: keep what was composed before
        if ((changed and 0x51) == 16 && composer.canSkip()) {
            composer.skipToGroupEnd()
        } else {
            val tracer = CompositionTracing.tracer
            if (tracer != null && tracer.isTracing()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.composables.ComposableSingletons\$PlayerKt.lambda-1.<anonymous> (Player.kt:97)",
                    ""
                )
            }
            // An 8 dp padding modifier is built on the default modifier and is applied only to the
            // icon.
            val modifier = TransitionAnimator.padding(
                ComposeModifier.Default as ComposeModifier,
                DpConverter.toDp(8.0f)
            )
            // The icon has an empty content description, and the text after it gives the prompt.
            ScrollAnimator.drawIcon(
                ComposeSupport.painter(R.drawable.ic_live_unmute, composer),
                "",
                modifier,
                0L,
                composer,
                440,
                8
            )
            // The label comes from the Strings object that the LocalStrings composition local
            // supplies, looked up by key; the remaining Text arguments are left null, zero or
            // false.
            TextComposable.Text(
                (composer.consume(LocalStrings.current as LocalValueKey) as Strings).string("player.controls.tap_to_unmute"),
                null, 0L, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
            )
        }
    }
}
