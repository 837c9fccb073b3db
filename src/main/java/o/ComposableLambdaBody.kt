/*
 * Draws a themed icon inside a span scope at a given dp size, and skips the drawing when the
 * composer reports that neither input changed. The icon's color comes from the current theme
 * color.
 */
package o

import com.prirero.android.helpers.Themer
import kotlin.jvm.internal.Intrinsics

object ComposableLambdaBody : Function4<SpanScope, DpConverter, UiComposer, Int, Unit> {
    override fun invoke(scope: SpanScope, dpValue: DpConverter, composer: UiComposer, changed: Int) {
        val dp = dpValue.value
        var changedScope = changed
        // When the caller left the scope bits (0xe) unset, this asks the composer and records 4 if
        // the scope changed or 2 if not.
        if (changed and 0xe == 0) {
            changedScope = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // The dp value gets its own 3-bit slot at 0x70, where 32 means changed and 16 means
        // unchanged.
        val changedAll = if (changed and 0x70 == 0) {
            changedScope or if (composer.changed(dp)) 32 else 16
        } else changedScope
        // The body is skipped only when the masked flags equal exactly 146 and the composer is
        // currently skipping.
        if (changedAll and 0x2db == 146 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val tracer = TraceState.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.spotmanmenu.ComposableSingletons\$SpotManMenuComposeFragmentKt.lambda-1.<anonymous> (SpotManMenuComposeFragment.kt:179)",
                    ""
                )
            }
            // Only the scope and dp slots (14 = 0xe, 112 = 0x70) of the merged flags are passed on
            // to the icon call.
            val color: Int = Themer.getThemeColor()
            // The theme color is packed into the upper 32 bits of the color value.
            IconContent.ThemedIcon(
                scope,
                dp,
                null,
                false,
                false,
                false,
                0L,
                ColorValue.fromBits(color.toULong() shl 32),
                null,
                0.0f,
                false,
                0.0f,
                composer,
                changedAll and 14 or (changedAll and 112),
                0,
                3964
            )
        }
    }
}
