/*
 * Composable row content that draws the send icon with the content description given at
 * construction. When recomposition reports unchanged inputs and the composer allows skipping, it
 * skips and keeps the previous output.
 */
package o

import com.prirero.reraa17.R
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

internal class SendIconComposable(
    private val contentDescription: String
) : Lambda<Unit>(3), Function3<RowContentScope, ComposerHandle, Int, Unit> {
    override fun invoke(
        scope: RowContentScope,
        composer: ComposerHandle,
        changed: Int
    ) {
        // Inputs unchanged and skipping allowed: keep what was composed before
        if ((changed and 0x51) == 16 && composer.canSkip()) {
            composer.skipToGroupEnd()
        } else {
            // The trace check runs only when a composition tracer exists and is active; drawing
            // happens either way.
            val tracer = CompositionTracing.tracer
            if (tracer != null && tracer.isTracing()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.composables.BottomInteractionBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Interactions.kt:144)",
                    ""
                )
            }
            // The painter for the send drawable is resolved through the same composer, and no
            // modifier is passed.
            ScrollAnimator.drawIcon(
                ComposeSupport.painter(R.drawable.send, composer),
                contentDescription,
                null,
                0L,
                composer,
                8,
                12
            )
        }
    }
}
