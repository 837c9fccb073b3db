/*
 * Builds the body block. Unless skipping is allowed, it makes a modifier from a fixed base value
 * and the supplied height, then calls StudioContent with that modifier, the state, the colors and
 * the item list.
 */
package o

import kotlin.Unit
import kotlin.collections.emptyList
import kotlin.jvm.internal.Intrinsics

class SendTelemetryContentBody(
    private val height: Float,
    private val state: StudioStateHolder.StudioState,
    private val colors: StudioColors,
    private val items: List<StudioItem>?,
    private val changedFlags: Int
) : Function3<mapRumEvent, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    override fun invoke(scope: mapRumEvent, composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, changed: Int) {
        // Skipping requires (changed and 0x51) to equal 16 and composer.ParcelableVolumeInfo() to
        // return true. A changed of 48 matches, while 17 does not.
        if ((changed and 0x51) == 16 && composer.ParcelableVolumeInfo()) {
            composer.PlaybackStateCompat()
        } else {
            val tracer = `IntrinsicMeasureBlocks$HorizontalMinWidth$1`.AudioAttributesCompatParcelizer
            if (tracer != null && tracer.read()) {
                Intrinsics.checkNotNullParameter(
                    "com.prirero.android.ui.livestream.compose.StudioScreen.<anonymous>.<anonymous>.<anonymous> (StudioScreen.kt:92)",
                    ""
                )
            }
            val modifier = `VectorConvertersKt$IntOffsetToVector$2`.IconCompatParcelizer(
                `VectorConvertersKt$IntOffsetToVector$2`.write(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`),
                height
            )
            // A null items list becomes an empty one, so StudioContent never receives null. The
            // flags keep changedFlags bits 0x380 unshifted and add 0x1040, so 0x180 becomes
            // 0x11C0.
            StudioContent(modifier, state, colors, items ?: emptyList(), composer, (changedFlags and 0x380) or 0x1040)
        }
    }
}
