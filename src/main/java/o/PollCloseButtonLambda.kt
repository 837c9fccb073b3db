/*
 * Draws the close drawable as an icon tinted with the first palette color. When the change flags
 * allow skipping, the composer keeps the previous output.
 */
package o

import kotlin.jvm.internal.Intrinsics

/** Close icon tinted with the first palette color. */
internal class PollCloseButtonLambda(
    private val options: PollPalette
) : (NodeComposer, Int) -> Unit {
    override fun invoke(composer: NodeComposer, changed: Int) {
        // The flags masked with 0xb must equal 2, and the composer must report skipping, before
        // the group end is jumped to.
        if ((changed and 0xb) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val tracer = ComposerHolder.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.PollInformationCard.<anonymous>.<anonymous>.<anonymous> (Polling.kt:614)", "")
            }
            // Reading index 0 of the colors needs the palette to hold at least one color; "close"
            // is the content description.
            IconComposables.icon(
                ComposeHelpers.painterResource(com.prirero.reraa17.R.drawable.close, composer),
                "close", null,
                options.colors.get(0).value, composer, 56, 4
            )
        }
    }
}
